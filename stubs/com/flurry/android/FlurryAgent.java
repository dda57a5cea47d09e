package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the analytics service's agent, which cannot be had here: sessions are opened and
 * closed and nothing is sent.
 */
public class FlurryAgent {

	private static int openSessions = 0;

	public static synchronized void onStartSession(Context context, String apiKey) {
		openSessions++;
	}

	public static synchronized void onEndSession(Context context) {
		if (openSessions > 0) {
			openSessions--;
		}
	}
}
