/*
 * Progress report of a device upgrade: its stage, a progress number, target version, error code
 * and restart time. Each is stored as given, with no range check on progress.
 */
package com.android.business.entity;

/**
 * 设备升级进度
 */
public class UpgradeInfo extends DataInfo {
	public static enum UpgradeDescribe {
		Idle, FileDownload, Upgrade
	}

	private UpgradeDescribe upgradeDescribe;
	private int progress;
	private String version;
	private int errorCode;
	private long restartTime;

	public UpgradeDescribe getUpgradeDescribe() {
		return upgradeDescribe;
	}

	public void setUpgradeDescribe(UpgradeDescribe upgradeDescribe) {
		this.upgradeDescribe = upgradeDescribe;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * version has no getter in this class.
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public long getRestartTime() {
		return restartTime;
	}

	public void setRestartTime(long restartTime) {
		this.restartTime = restartTime;
	}
}
