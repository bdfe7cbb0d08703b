/*
 * Holds one cloud recording's record, device and channel ids, its begin and end times, the local
 * time strings, the file path and the thumbnail URL. All fields are set once through the
 * constructor and are read back through getters.
 */
package com.android.business.entity;

/**
 * 云录像文件信息
 * */
public class CloudRecordInfo extends DataInfo{

	// 录像Id
	private long recordId;
	// 设备Id
	private String deviceId;
	// 通道Id
	private String channelId;
	// 开始时间
	private int beginTime;
	// 结束时间
	private int endTime;
	// 本地开始时间
	private String beginTimeLocal;
	// 本地结束时间
	private String endTimeLocal;
	// 录像文件路径
	private String recordPath;
	// 缩略图路径
	private String thumbUrl;
	
	/**
	 * Assigns each argument to its field as given, with no checks, so null strings and any time
	 * values are kept unchanged.
	 */
	public CloudRecordInfo(long recordId, String deviceId, String channelId,
			int beginTime, int endTime, String beginTimeLocal,
			String endTimeLocal, String recordPath, String thumbUrl) {
		super();
		this.recordId = recordId;
		this.deviceId = deviceId;
		this.channelId = channelId;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.beginTimeLocal = beginTimeLocal;
		this.endTimeLocal = endTimeLocal;
		this.recordPath = recordPath;
		this.thumbUrl = thumbUrl;
	}

	public int getBeginTime() {
		return beginTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public long getRecordId() {
		return recordId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getChannelId() {
		return channelId;
	}
}
