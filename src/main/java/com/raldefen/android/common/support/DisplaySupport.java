package com.raldefen.android.common.support;

import android.content.Context;
import android.graphics.RectF;
import android.util.DisplayMetrics;

/**
 * Screen size and density conversions.
 */
public class DisplaySupport {

	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The screen in pixels, from 0,0.
	 */
	public static RectF deviceScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new RectF(0, 0, metrics.widthPixels, metrics.heightPixels);
	}
}
