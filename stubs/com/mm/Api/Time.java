// Stands in for the maker's player SDK time of a stream position (ms since the epoch).
package com.mm.Api;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Time {
	private final long mMs;

	public Time(long ms) {
		mMs = ms;
	}

	public long getMs() {
		return mMs;
	}

	public long toSeconds() {
		return mMs / 1000;
	}

	public String getFormatString(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(mMs));
	}
}
