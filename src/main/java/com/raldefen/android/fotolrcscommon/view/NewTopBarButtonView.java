/*
 * Inflates the top-bar layout into this view and keeps its right button, so callers can set that
 * button's background and click listener.
 */
package com.raldefen.android.fotolrcscommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.raldefen.android.fotolrcscommon.R;

/**
 * A screen's top bar with a button on its right.
 */
public class NewTopBarButtonView extends RelativeLayout {

	private final View rightButton;

	public NewTopBarButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With true as the third argument, the inflated layout becomes a child of this view, so
		// findViewById on the next line can reach the button.
		LayoutInflater.from(context).inflate(R.layout.new_topbar_button_view, this, true);
		rightButton = findViewById(R.id.topbar_button_view_right_button);
	}

	public void setRightButtonRes(int resId) {
		rightButton.setBackgroundResource(resId);
	}

	public void setRightButtonOnClick(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}
}
