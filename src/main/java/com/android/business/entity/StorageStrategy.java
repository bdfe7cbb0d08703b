/*
 * Cloud storage plan of a channel, where a status of 1 means in use and 0 means stopped. Fields
 * hold values as set; nothing here derives timeLeft from beginTime and endTime.
 */
package com.android.business.entity;

/**
 * 通道的云存储策略, strategyId 为 -1 表示无, 时间为毫秒, timeLeft 为秒
 */
public class StorageStrategy extends DataInfo {
	public static final int STORAGE_STATUS_USING = 1;
	public static final int STORAGE_STATUS_STOP = 0;

	private long strategyId = -1;
	private int status;
	private long beginTime;
	private long endTime;
	private long timeLeft;

	public long getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(long strategyId) {
		this.strategyId = strategyId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getTimeLeft() {
		return timeLeft;
	}

	public void setTimeLeft(long timeLeft) {
		this.timeLeft = timeLeft;
	}

	/**
	 * Turns status into a display label: 1 gives "已开通", and 0 or any other value gives "未开通".
	 */
	public String getStorageStatus() {
		return status == STORAGE_STATUS_USING ? "已开通" : "未开通";
	}
}
