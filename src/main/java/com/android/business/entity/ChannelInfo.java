/*
 * Channel of a device, linked by deviceUuid, with its index, name, background image, alarm state,
 * SD card status, camera type, encrypt and ability ints and online state. FormatSdcardResult and
 * PtzOperation are declared here, but no field of this class uses them.
 */
package com.android.business.entity;

/**
 * 通道信息
 */
public class ChannelInfo extends DataInfo {
	public static enum ChannelState {
		/**
		 * Same three values as DeviceInfo.DeviceState, but a separate type, so converting between
		 * the two needs an explicit mapping.
		 */
		Online, Offline, Upgrade
	}

	public static enum ChannelType {
		Camera, PtzCamera
	}

	public static enum SdcardStatus {
		Exception, Nor, Nocard, Initing
	}

	public static enum FormatSdcardResult {
		StartRecover, NoSdcard, InRecover, AlreadyRecover, SdcardError
	}

	public static enum PtzOperation {
		up, down, left, right, leftUp, leftDown, rightUp, RightDown
	}

	private String deviceUuid;
	private String name;
	private String backgroudImgURL;
	private int index;
	/**
	 * Uses the scene state type from SceneInfo rather than an enum of its own.
	 */
	private SceneInfo.SceneState alarmState;
	private SdcardStatus sdcardStatus;
	private ChannelType type;
	private int encrypt;
	private int ability;
	private ChannelState state;

	public String getDeviceUuid() {
		return deviceUuid;
	}

	public void setDeviceUuid(String deviceUuid) {
		this.deviceUuid = deviceUuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBackgroudImgURL() {
		return backgroudImgURL;
	}

	public void setBackgroudImgURL(String backgroudImgURL) {
		this.backgroudImgURL = backgroudImgURL;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public SceneInfo.SceneState getAlarmState() {
		return alarmState;
	}

	public void setAlarmState(SceneInfo.SceneState alarmState) {
		this.alarmState = alarmState;
	}

	public SdcardStatus getSdcardStatus() {
		return sdcardStatus;
	}

	/**
	 * Pairs with getSdcardStatus; callers set the field through this method name.
	 */
	public void setSdcradStatus(SdcardStatus sdcardStatus) {
		this.sdcardStatus = sdcardStatus;
	}

	public ChannelType getType() {
		return type;
	}

	public void setType(ChannelType type) {
		this.type = type;
	}

	public int getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(int encrypt) {
		this.encrypt = encrypt;
	}

	/**
	 * ability has no getter in this class, unlike the ability mask in DeviceInfo.
	 */
	public void setAbility(int ability) {
		this.ability = ability;
	}

	public ChannelState getState() {
		return state;
	}

	public void setState(ChannelState state) {
		this.state = state;
	}
}
