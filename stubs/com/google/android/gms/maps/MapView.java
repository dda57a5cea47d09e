package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the maps service's map view, placed in a layout where the map goes. It draws a
 * plain sea-blue area, turns taps into map clicks, and registers a SupportMapFragment holding its
 * map in the hosting activity under the view's id.
 */
public class MapView extends FrameLayout {

	private final GoogleMap map = new GoogleMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0x9c, 0xc0, 0xe0));
		SupportMapFragment fragment = new SupportMapFragment();
		fragment.map = map;
		FragmentManager fragments = ((FragmentActivity) context).getSupportFragmentManager();
		fragments.beginTransaction().add(getId(), fragment).commit();
		fragments.executePendingTransactions();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			map.tap(event.getX(), event.getY(), getWidth(), getHeight());
		}
		return true;
	}
}
