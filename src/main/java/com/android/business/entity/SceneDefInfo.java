/*
 * Describes one scene on a device channel: its mode, its on or off state and the device type.
 * Setters fill the fields, and both toString forms build a single text key from the device and
 * channel ids.
 */
package com.android.business.entity;

public class SceneDefInfo extends SceneInfo {
	private SceneMode mode;	
	private SceneState sceneState;	
	
	public SceneMode getMode() {
		return mode;
	}
	public void setMode(SceneMode _mode) {
		mode= _mode;
	}
	public SceneState getSceneState() {
		return sceneState;
	}	
	public void setSceneState(SceneState _state) {
		sceneState = _state;
	}
	
	/**
	 * Joins deviceId and channelId with "@#$%": "d1" and "c2" give "d1@#$%c2"; a null id becomes
	 * the text "null".
	 */
	@Override
	public String toString() {
		return deviceId+"@#$%"+channelId;
	}
	
	/**
	 * Builds the same key as the instance toString from raw ids, so a key can be matched without
	 * creating an object.
	 */
	public static String toString(String deviceId,String channelid) {
		return deviceId+"@#$%"+channelid;
	}
	private String channelId;
	private String deviceId;
	/** 设备类型 **/
	private DeviceInfo.DeviceType deviceType;
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public DeviceInfo.DeviceType getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(DeviceInfo.DeviceType deviceType) {
		this.deviceType = deviceType;
	}
	
	

}
