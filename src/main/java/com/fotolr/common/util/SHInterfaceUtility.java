package com.fotolr.common.util;

import android.view.View;

/**
 * Touch helpers.
 */
public class SHInterfaceUtility {

	/**
	 * Whether the point, in the view's own coordinates, lies inside the view.
	 */
	public static boolean isPointInView(float x, float y, View view) {
		return x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight();
	}
}
