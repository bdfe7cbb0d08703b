/*
 * Upload URL and token pair; both fields are setter-only in this class.
 */
package com.android.business.entity;

/**
 * 上传凭证
 */
public class UploadTokenInfo extends DataInfo {
	private String url;
	private String token;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
