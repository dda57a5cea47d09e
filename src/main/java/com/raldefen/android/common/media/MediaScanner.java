package com.raldefen.android.common.media;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the system's media store about a new or changed file.
 */
public class MediaScanner {

	private Context ctx = null;

	public MediaScanner(Context context) {
		this.ctx = context;
	}

	public void scanFile(String path, String mimeType) {
		MediaScannerConnection.scanFile(ctx, new String[] { path }, new String[] { mimeType }, null);
	}
}
