package com.raldefen.android.album.util;

import android.content.Context;

/**
 * What the device offers beyond the platform.
 */
public class FeatureUtil {

	/**
	 * Whether the system holds the shared library of that name, such as "com.google.android.maps".
	 */
	public static boolean hasSysSystemSharedLibraryInstalled(Context context, String name) {
		String[] libraries = context.getPackageManager().getSystemSharedLibraryNames();
		if (libraries != null) {
			for (String library : libraries) {
				if (library.equals(name)) {
					return true;
				}
			}
		}
		return false;
	}
}
