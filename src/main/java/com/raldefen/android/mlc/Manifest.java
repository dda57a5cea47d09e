/*
 * Holds the app's custom maps permission name as a constant.
 */
package com.raldefen.android.mlc;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.raldefen.android.photoalbumtest.permission.MAPS_RECEIVE";
    }
}
