package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maps service's map, which cannot be had here: a flat world on a MapView with
 * a camera and markers. A tap on the view reaches the OnMapClickListener with the point under the
 * finger: at zoom z the view spans 360 / 2^z degrees of longitude and 180 / 2^z of latitude
 * around the camera's target.
 */
public class GoogleMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private OnMapClickListener clickListener = null;
	private LatLng target = new LatLng(0, 0);
	private float zoom = 0;

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.clickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		return new Marker(options, markers);
	}

	public void moveCamera(CameraUpdate update) {
		target = update.target;
		zoom = update.zoom;
	}

	/** A tap at x, y on a view of the given size. */
	void tap(float x, float y, int width, int height) {
		if (clickListener == null || width == 0 || height == 0) {
			return;
		}
		double scale = Math.pow(2, zoom);
		double latitude = target.latitude - (y / height - 0.5) * 180 / scale;
		double longitude = target.longitude + (x / width - 0.5) * 360 / scale;
		latitude = Math.max(-90, Math.min(90, latitude));
		longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
		clickListener.onMapClick(new LatLng(latitude, longitude));
	}
}
