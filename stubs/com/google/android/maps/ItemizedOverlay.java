package com.google.android.maps;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the old maps library's overlay of marked points; only what the app's overlay
 * uses. A tap reaches no item here, so onTap(GeoPoint, MapView) answers false.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> {

	public ItemizedOverlay(Drawable defaultMarker) {
	}

	/** The marker with its bounds set so that its bottom centre stands on the point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		marker.setBounds(-marker.getIntrinsicWidth() / 2, -marker.getIntrinsicHeight(), marker.getIntrinsicWidth() / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		for (int i = 0; i < size(); i++) {
			createItem(i);
		}
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}

	protected boolean onTap(int index) {
		return false;
	}
}
