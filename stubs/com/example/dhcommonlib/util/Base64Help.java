// Stands in for the maker's common library Base64 helper.
package com.example.dhcommonlib.util;

import android.util.Base64;

public class Base64Help {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
