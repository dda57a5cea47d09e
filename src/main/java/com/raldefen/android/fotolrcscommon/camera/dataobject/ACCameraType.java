package com.raldefen.android.fotolrcscommon.camera.dataobject;

import android.app.Activity;

/**
 * The kinds of camera the app holds, each with the code that names its default album.
 */
public enum ACCameraType {
	ACCameraTypeMultilen("MultiLensCamera");

	private final String albumCode;

	ACCameraType(String albumCode) {
		this.albumCode = albumCode;
	}

	public String getCameraTypeAlbumCode() {
		return albumCode;
	}

	public static ACCameraType getDefaultCameraType(Activity activity) {
		return ACCameraTypeMultilen;
	}

	/**
	 * The camera whose default album has this code, or null for any other album.
	 */
	public static ACCameraType ACCameraTypeByAlbumCode(String albumCode) {
		for (ACCameraType type : values()) {
			if (type.albumCode.equals(albumCode)) {
				return type;
			}
		}
		return null;
	}
}
