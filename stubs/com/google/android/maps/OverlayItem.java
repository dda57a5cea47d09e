package com.google.android.maps;

/**
 * Stand-in for the old maps library's marked point; only what the app's overlay uses.
 */
public class OverlayItem {

	public OverlayItem(GeoPoint point, String title, String snippet) {
	}
}
