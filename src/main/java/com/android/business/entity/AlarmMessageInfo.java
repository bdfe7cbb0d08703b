/*
 * Alarm message with device and channel ids, an alarm kind, a name, a thumbnail and picture URLs.
 * These sit on top of the read state, id and time inherited from MessageInfo.
 */
package com.android.business.entity;

import java.util.List;

/**
 * 告警消息
 */
public class AlarmMessageInfo extends MessageInfo {
	public static enum AlarmMessageType {
		PIR, DI, UnKnow, LV, ZBPIR, MV
	}

	private AlarmMessageType alarmMessageType;
	private String channelId;
	private String deviceId;
	private String localDate;
	private String name;
	private String thumbUrl;
	/**
	 * Stored as the list passed in, not a copy, so later changes to that list show through
	 * getPicurlArray. It is null until set.
	 */
	private List<String> picurlArray;

	public AlarmMessageType getAlarmMessageType() {
		return alarmMessageType;
	}

	public void setAlarmMessageType(AlarmMessageType alarmMessageType) {
		this.alarmMessageType = alarmMessageType;
	}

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

	/**
	 * localDate and thumbUrl have setters only in this class.
	 */
	public void setLocalDate(String localDate) {
		this.localDate = localDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public List<String> getPicurlArray() {
		return picurlArray;
	}

	public void setPicurlArray(List<String> picurlArray) {
		this.picurlArray = picurlArray;
	}
}
