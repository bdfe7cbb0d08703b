// Stands in for the maker's common library time helper (times in ms, default time zone).
package com.example.dhcommonlib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeDataHelper {
	private static final String EN = "yyyy-MM-dd HH:mm:ss";

	public static long getTimeStamp(String date) {
		try {
			return new SimpleDateFormat(EN).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String getDateEN(long ms) {
		return new SimpleDateFormat(EN).format(new Date(ms));
	}

	public static String getDateYMD(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	public static String getDateHMS(long ms) {
		return new SimpleDateFormat("HH:mm:ss").format(new Date(ms));
	}
}
