// Stands in for the JPush push-service SDK: a per-install id, a registration id after init, and
// push(), by which the push service delivers a message to the app as a broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static Context app;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		app = context.getApplicationContext();
	}

	public static synchronized String getUdid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
		String udid = sp.getString("udid", null);
		if (udid == null) {
			udid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("udid", udid).commit();
		}
		return udid;
	}

	public static String getRegistrationID(Context context) {
		return app == null ? "" : "jp" + getUdid(context);
	}

	/** Push-service side: delivers message to the app registered under registrationId. */
	public static boolean push(String registrationId, String message) {
		Context c = app;
		if (c == null || !getRegistrationID(c).equals(registrationId)) {
			return false;
		}
		c.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).setPackage(c.getPackageName())
				.putExtra(EXTRA_MESSAGE, message));
		return true;
	}
}
