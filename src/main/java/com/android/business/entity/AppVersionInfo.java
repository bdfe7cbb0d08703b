/*
 * App update record holding where to fetch the package, the base and latest version strings and
 * the update notes. Each is kept exactly as set, with no parsing or comparison here.
 */
package com.android.business.entity;

/**
 * app版本信息
 */
public class AppVersionInfo extends DataInfo {
	private String apkUrl;
	private String baseVersion;
	private String lastVersion;
	private String updateInfo;

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getBaseVersion() {
		return baseVersion;
	}

	public void setBaseVersion(String baseVersion) {
		this.baseVersion = baseVersion;
	}

	public String getLastVersion() {
		return lastVersion;
	}

	public void setLastVersion(String lastVersion) {
		this.lastVersion = lastVersion;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}
}
