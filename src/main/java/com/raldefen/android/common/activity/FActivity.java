package com.raldefen.android.common.activity;

import android.app.Activity;

/**
 * The base of the app's screens.
 */
public class FActivity extends Activity {
}
