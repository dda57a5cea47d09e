package com.fotolr.lib.updateuitility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.raldefen.android.mlc.R;

import market.AppStore;

/**
 * Asks the app store whether it offers a newer version of this app and, if so, offers to download
 * it now, on its store page, or later.
 */
public class UpdateUtility {

	public static void checkForUpdate(final Activity activity) {
		int installed;
		try {
			installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		if (AppStore.latestVersionCode(activity, activity.getPackageName()) <= installed) {
			return;
		}
		new AlertDialog.Builder(activity).setMessage(R.string.version_describe)
				.setPositiveButton(R.string.download_now, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName())));
					}
				}).setNegativeButton(R.string.update_later, null).show();
	}
}
