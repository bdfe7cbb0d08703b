// Stands in for the maker's common library network helper (ConnectivityManager underneath).
package com.example.dhcommonlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class NetWorkHelper {
	private static NetworkInfo active(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		return isConnected(context);
	}

	public static boolean isWifiNetworkAvailable(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	// Percent-encodes what a download URL may not carry as is (spaces, non-ASCII), keeping its structure.
	public static String encodeDownLoadUrl(String url) {
		return Uri.encode(url, ":/?#[]@!$&'()*+,;=%~");
	}
}
