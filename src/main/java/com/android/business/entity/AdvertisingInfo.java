/*
 * Holds an advertisement's picture URL, time, title and link as plain strings, written through
 * setters only.
 */
package com.android.business.entity;

/**
 * 广告
 */
public class AdvertisingInfo extends DataInfo {
	private String picUrl;
	private String time;
	private String title;
	private String url;

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
