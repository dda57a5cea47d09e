package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the ad service's banner view, which cannot be had here: a plain banner of the ad
 * size that shows no ads. loadAd keeps the request; destroy drops it and hides the banner.
 */
public class AdView extends View {

	private final AdSize size;
	private AdRequest request = null;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
		setBackgroundColor(Color.DKGRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (size.getWidth() * density), widthMeasureSpec),
				resolveSize((int) (size.getHeight() * density), heightMeasureSpec));
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public void destroy() {
		request = null;
		setVisibility(GONE);
	}
}
