// Stands in for the maker's player SDK: a cloud record at a generated address.
package com.mm.Api;

public class CloudCamera extends Camera {
	public CloudCamera(String url, String host, String devSn, boolean encrypt) {
		mUrl = url;
		mPlayBack = true;
	}
}
