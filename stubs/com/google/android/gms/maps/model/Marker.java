package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for a marker on the maps service's map.
 */
public class Marker {

	private final List<Marker> markers;

	/** A marker of the options, shown while it stands in the map's list of markers. */
	public Marker(MarkerOptions options, List<Marker> markers) {
		this.markers = markers;
		markers.add(this);
	}

	public void remove() {
		markers.remove(this);
	}
}
