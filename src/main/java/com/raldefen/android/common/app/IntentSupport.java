package com.raldefen.android.common.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Starting screens.
 */
public class IntentSupport {

	/**
	 * Starts the activity class from the activity, with the given Intent flags (0 for none).
	 */
	public static void startActivityNormally(Activity activity, Class<?> type, int flags) {
		Intent intent = new Intent(activity, type);
		intent.addFlags(flags);
		activity.startActivity(intent);
	}
}
