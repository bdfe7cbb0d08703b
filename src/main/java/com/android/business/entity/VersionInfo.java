/*
 * Upgrade package offered for a device: download URL, description and version string. description
 * is setter-only, and nothing here compares versions.
 */
package com.android.business.entity;

/**
 * 设备升级版本 (uuid 为设备uuid)
 */
public class VersionInfo extends DataInfo {
	private String url;
	private String description;
	private String version;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
