// Stands in for the maker's common library preferences helper, backed by SharedPreferences.
package com.example.dhcommonlib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
	private final SharedPreferences mPrefs;

	private PreferencesHelper(Context context) {
		mPrefs = context.getApplicationContext().getSharedPreferences("dhcommonlib", Context.MODE_PRIVATE);
	}

	public static PreferencesHelper getInstance(Context context) {
		return new PreferencesHelper(context);
	}

	public String getString(String key) {
		return mPrefs.getString(key, "");
	}

	public long getLong(String key) {
		return mPrefs.getLong(key, 0);
	}

	public boolean getBoolean(String key) {
		return mPrefs.getBoolean(key, false);
	}

	public void set(String key, String value) {
		mPrefs.edit().putString(key, value).apply();
	}

	public void set(String key, long value) {
		mPrefs.edit().putLong(key, value).apply();
	}

	public void set(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).apply();
	}
}
