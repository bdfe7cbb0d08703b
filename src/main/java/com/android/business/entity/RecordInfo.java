/*
 * One recording on a device: start and end times, event type, file name and chnlUuid. eventType
 * and fileName are setter-only here, and nothing checks that endTime is after startTime.
 */
package com.android.business.entity;

/**
 * 设备录像信息 (时间为毫秒)
 */
public class RecordInfo extends DataInfo {
	public static enum RecordEventType {
		All, Event, Manual
	}

	private long startTime;
	private long endTime;
	private RecordEventType eventType;
	private String fileName;
	private String chnlUuid;

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setEventType(RecordEventType eventType) {
		this.eventType = eventType;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getChnlUuid() {
		return chnlUuid;
	}

	public void setChnlUuid(String chnlUuid) {
		this.chnlUuid = chnlUuid;
	}
}
