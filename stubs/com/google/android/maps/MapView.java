package com.google.android.maps;

/**
 * Stand-in for the old maps library's map view, which only the app's overlay names.
 */
public class MapView {
}
