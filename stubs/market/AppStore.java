package market;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app store's answer to which version of an app it offers, which cannot be had
 * here: it offers the installed version, so the app is always up to date, unless a test has
 * announced a newer one.
 */
public class AppStore {

	private static final Map<String, Integer> announced = new HashMap<String, Integer>();

	/** For tests only: from now on the store offers this version of the package. */
	public static void announce(String packageName, int versionCode) {
		announced.put(packageName, versionCode);
	}

	public static int latestVersionCode(Context context, String packageName) {
		if (announced.containsKey(packageName)) {
			return announced.get(packageName);
		}
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
