package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps service's marker images.
 */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
