// Stands in for the maker's common library mobile number check (11-digit mobile number).
package com.example.dhcommonlib.util;

public class MobilCheckHelper {
	public static boolean checkMobile(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}
}
