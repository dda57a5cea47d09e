package com.havenliu.demo;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the demo library's zoomable preview image view: shows the picture whole, centred
 * in the view; the picture's size it is given is not needed for that.
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context, int imageWidth, int imageHeight) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
