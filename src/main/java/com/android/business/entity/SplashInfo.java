/*
 * Launch screen data: a version string and the list of image URLs, kept as passed. ClientType is
 * declared but not used by any field here.
 */
package com.android.business.entity;

import java.util.List;

/**
 * 启动页
 */
public class SplashInfo extends DataInfo {
	public static enum ClientType {
		andriodPhone, andriodBox
	}

	private String version;
	private List<String> urls;

	public void setVersion(String version) {
		this.version = version;
	}

	public List<String> getUrls() {
		return urls;
	}

	public void setUrls(List<String> urls) {
		this.urls = urls;
	}
}
