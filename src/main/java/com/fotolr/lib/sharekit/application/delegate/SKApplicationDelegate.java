package com.fotolr.lib.sharekit.application.delegate;

import android.graphics.drawable.Drawable;

/**
 * What the share screens take from the application: their top bar's drawables, the text colour
 * on it, the main background, and whether a post may carry a location.
 */
public interface SKApplicationDelegate {

	Drawable getTopbarBGDrawable();

	Drawable getTopbarRightButtonDrawable();

	Drawable getTopbarLeftButtonDrawable();

	Drawable getMainBGDrawable();

	boolean isLocationable();

	Integer getTextColor();
}
