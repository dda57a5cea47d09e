/*
 * Keeps one marker for a photo's location on a map and moves it when the user taps open map. The
 * base overlay reads markers through size and createItem, so each list change is followed by
 * populate. Each move passes the new coordinates to the edit activity.
 */
package com.raldefen.android.photoalbum.views.album.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.raldefen.android.photoalbum.activity.album.PhotoInfoEditActivity;

import java.util.ArrayList;

public class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private PhotoInfoEditActivity mActivity;
	
	public MyItemizedOverlay(Drawable defaultMarker) {
		// Anchors the marker image at its bottom centre, so the pin's tip sits on the point.
		super(boundCenterBottom(defaultMarker));
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}
	
	public MyItemizedOverlay(Drawable defaultMarker, Context context, PhotoInfoEditActivity activity) {
		this(defaultMarker);
		mActivity = activity;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		if (!super.onTap(p, mapView)) {
			// super.onTap is false when no marker was hit, so only taps on open map swap the first
			// marker for one at the tapped point.
			mOverlays.remove(0);
			OverlayItem item = new OverlayItem(p, "", "");
			mOverlays.add(item);
			populate();
			// GeoPoint stores microdegrees: 39904200 becomes 39.9042.
			mActivity.setSaveLatitude(p.getLatitudeE6() * 1. / 1E6);
			mActivity.setSaveLongitude(p.getLongitudeE6() * 1. / 1E6);
		}
		return true;
	}

	@Override
	public boolean onTap(int index) {
		return true;
	}

	
}
