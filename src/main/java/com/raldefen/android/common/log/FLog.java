package com.raldefen.android.common.log;

import android.util.Log;

/**
 * The app's log: error and debug lines under a tag. A null message is logged as "null".
 */
public class FLog {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
