package com.raldefen.android.common.app;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Ready-made dialogs.
 */
public class DialogSupport {

	/**
	 * A spinning progress dialog with the title and message, not yet shown.
	 */
	public static ProgressDialog newIndeterminateProgressDialog(Context context, String title, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}
}
