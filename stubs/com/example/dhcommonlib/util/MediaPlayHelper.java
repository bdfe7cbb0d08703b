// Stands in for the maker's common library full-screen helper of the player screens.
package com.example.dhcommonlib.util;

import android.app.Activity;
import android.view.WindowManager;

public class MediaPlayHelper {
	public static void setFullScreen(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void quitFullScreen(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
