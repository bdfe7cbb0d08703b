/*
 * Device record holding serial code, model, name, firmware version, logo, upgrade flag, ability
 * mask, type, share flags, state and superID. The nested enums give device kinds, states and Wi-Fi
 * connect results.
 */
package com.android.business.entity;

/**
 * 设备信息
 */
public class DeviceInfo extends DataInfo {
	public static enum DeviceType {
		UNKNOWN, IPC, DVR, NVR, BOX, HDVR
	}

	public static enum DeviceState {
		Online, Offline, Upgrade
	}

	public static enum ConnectWifiResult {
		Success, Timeout, AuthFail
	}

	// 扩展属性名
	public static enum Share {
		ShareUserName, ShareUserNcikName, ShareFunctions
	}

	private String snCode;
	private String mode;
	private String name;
	private String version;
	private String logo;
	/**
	 * A plain flag set by the caller; nothing here compares version strings.
	 */
	private boolean canUpgrade;
	// 能力集掩码
	private int ability;
	private DeviceType type;
	/**
	 * shareFrom is read through getShareFrom, while shareTo and superID have setters only in this
	 * class.
	 */
	private boolean shareFrom;
	private boolean shareTo;
	private DeviceState state;
	private String superID;

	public String getSnCode() {
		return snCode;
	}

	public void setSnCode(String snCode) {
		this.snCode = snCode;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public boolean isCanUpgrade() {
		return canUpgrade;
	}

	public void setCanUpgrade(boolean canUpgrade) {
		this.canUpgrade = canUpgrade;
	}

	public int getAbility() {
		return ability;
	}

	public void setAbility(int ability) {
		this.ability = ability;
	}

	public DeviceType getType() {
		return type;
	}

	public void setType(DeviceType type) {
		this.type = type;
	}

	public boolean getShareFrom() {
		return shareFrom;
	}

	public void setShareFrom(boolean shareFrom) {
		this.shareFrom = shareFrom;
	}

	public void setShareTo(boolean shareTo) {
		this.shareTo = shareTo;
	}

	public DeviceState getState() {
		return state;
	}

	public void setState(DeviceState state) {
		this.state = state;
	}

	public void setSuperID(String superID) {
		this.superID = superID;
	}
}
