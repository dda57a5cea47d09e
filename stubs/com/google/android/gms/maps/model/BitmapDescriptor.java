package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps service's marker image: the drawable resource it shows.
 */
public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
