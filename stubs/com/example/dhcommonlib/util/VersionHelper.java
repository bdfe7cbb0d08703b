// Stands in for the maker's common library version helper.
package com.example.dhcommonlib.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionHelper {
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	// The version as a device reports it, for display ("" when it reports none).
	public static String getDeviceVersion(String version) {
		return version == null ? "" : version.trim();
	}
}
