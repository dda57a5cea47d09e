package com.raldefen.android.common.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.raldefen.android.mlc.R;

import java.io.File;

/**
 * Hands photos to the maker's separate photo editor app. Where it is missing or older than a
 * caller needs, the user is told so and offered its store page.
 */
public class FotolrSupport {

	public static final String FOTOLR_PS_PACKAGE = "com.raldefen.android.PSFotolr";
	/** The request code of the editor; the screens refresh their pictures when it returns. */
	public static final int REQUEST_EDIT = 12888;

	/**
	 * True when the editor is installed at the version or newer; otherwise says what is wrong and
	 * offers the store page.
	 */
	public static boolean checkFotolrPSVersion(final Activity activity, int version) {
		int message;
		try {
			if (activity.getPackageManager().getPackageInfo(FOTOLR_PS_PACKAGE, 0).versionCode >= version) {
				return true;
			}
			message = R.string.fotolrps_version_not_uptodate;
		} catch (PackageManager.NameNotFoundException e) {
			message = R.string.fotolrps_not_installed_msg;
		}
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(R.string.goto_store, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + FOTOLR_PS_PACKAGE)));
					}
				}).setNegativeButton(R.string.cancel, null).show();
		return false;
	}

	/**
	 * Opens the photo in the editor, which writes the edited picture back to modifyPath and
	 * renews the preview and icon files.
	 */
	public static void callFotolrPSToEditPhoto(Activity activity, String modifyPath, String previewPath, String iconPath) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setPackage(FOTOLR_PS_PACKAGE);
		intent.setDataAndType(Uri.fromFile(new File(modifyPath)), "image/*");
		intent.putExtra("modify_path", modifyPath);
		intent.putExtra("preview_path", previewPath);
		intent.putExtra("icon_path", iconPath);
		activity.startActivityForResult(intent, REQUEST_EDIT);
	}
}
