/*
 * Keeps a camera type that is fixed at creation, together with an activity that setActivity can
 * replace later. Instances come only from createAdapterByType, because the constructor is private.
 */
package com.raldefen.android.fotolrcscommon.camera.adapter;

import android.app.Activity;

import com.raldefen.android.fotolrcscommon.camera.dataobject.ACCameraType;

/**
 * Binds a camera type to the activity that uses it now.
 */
public class ACCameraAdapter {

	private Activity activity = null;
	private final ACCameraType cameraType;

	private ACCameraAdapter(Activity activity, ACCameraType cameraType) {
		this.activity = activity;
		this.cameraType = cameraType;
	}

	public static ACCameraAdapter createAdapterByType(Activity activity, ACCameraType cameraType) {
		return new ACCameraAdapter(activity, cameraType);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public ACCameraType getCameraType() {
		return cameraType;
	}
}
