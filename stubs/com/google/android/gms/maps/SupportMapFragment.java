package com.google.android.gms.maps;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the maps service's map fragment: MapView registers it under its own id, so the
 * screen finds it with findFragmentById, and it hands out that view's map.
 */
public class SupportMapFragment extends Fragment {

	GoogleMap map;

	public GoogleMap getMap() {
		return map;
	}
}
