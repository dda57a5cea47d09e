/*
 * Holds storage paths under external storage. init replaces the four absolute folder paths with
 * ones built from the app's package name, while the database paths and the album folder name keep
 * their defaults.
 */
package com.raldefen.android.photoalbum.common.define;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

public class AppDefineConst {
	public static String SDCARD_APP_FOLDER_NAME = "/sdcard/Fotolr/CS";
	public static String SDCARD_UNDO_FOLDER_NAME =  "/sdcard/Fotolr/CS/.Fac/.Undo";
	public static String SDCARD_TEMP_FOLDER_NAME = "/sdcard/Fotolr/CS/.Fac/Temp";
	public static String SDCARD_APP_TMPFOLDER_NAME = "/sdcard/Fotolr/CS/.PSTmp";
	public static String ASSETS_DATABASE_FILEPATH = "data/data.db";
	public static String SDCARD_DATABASE_FILEPATH = ".data/data.db";
	public static String SDCARD_PHOTOS_FOLDER_NAME = "Album";

	public static void init(Context context) {
		String appName = "";
		try {
			// If the lookup throws, appName stays empty and the folders resolve directly under the
			// storage root, giving root + "//.Fac/Temp" for the temp folder.
			appName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// The later paths are built from this one, so it must be assigned first.
		AppDefineConst.SDCARD_APP_FOLDER_NAME = Environment.getExternalStorageDirectory() + "/" + appName;

		AppDefineConst.SDCARD_UNDO_FOLDER_NAME = AppDefineConst.SDCARD_APP_FOLDER_NAME + "/.Fac/.Undo";

		AppDefineConst.SDCARD_TEMP_FOLDER_NAME = AppDefineConst.SDCARD_APP_FOLDER_NAME + "/.Fac/Temp";

		AppDefineConst.SDCARD_APP_TMPFOLDER_NAME = AppDefineConst.SDCARD_APP_FOLDER_NAME + "/Album/.PSTmp";
	}
}
