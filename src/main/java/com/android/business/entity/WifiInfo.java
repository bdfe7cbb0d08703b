/*
 * One Wi-Fi network for a device, with ssid, bbid, encryption type, password, signal and link
 * status, all stored as given.
 */
package com.android.business.entity;

/**
 * 设备wifi信息, linkStatus 2 为已连接
 */
public class WifiInfo extends DataInfo {
	private String ssid;
	private String bbid;
	private String encryptionType;
	/**
	 * Kept as a plain string and forms part of this Serializable object's state.
	 */
	private String passwrod;
	/**
	 * An int with no range check and no unit stated here.
	 */
	private int signal;
	private int linkStatus;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getBbid() {
		return bbid;
	}

	public void setBbid(String bbid) {
		this.bbid = bbid;
	}

	public String getEncryptionType() {
		return encryptionType;
	}

	public void setEncryptionType(String encryptionType) {
		this.encryptionType = encryptionType;
	}

	public String getPasswrod() {
		return passwrod;
	}

	public void setPasswrod(String passwrod) {
		this.passwrod = passwrod;
	}

	public int getSignal() {
		return signal;
	}

	public void setSignal(int signal) {
		this.signal = signal;
	}

	public int getLinkStatus() {
		return linkStatus;
	}

	public void setLinkStatus(int linkStatus) {
		this.linkStatus = linkStatus;
	}
}
