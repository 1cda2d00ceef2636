/*
 * Stand-in for the system helper of the maker's daidai library, which can't be had here.
 */
package daidai.android.mycorelib;

import android.content.Context;
import android.content.pm.PackageManager;

public class UtilitySystem {

	/** The prefix followed by the versionName of the app's own package. */
	public static String getVersionNumber(String prefix, Context context) {
		try {
			return prefix + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return prefix;
		}
	}
}
