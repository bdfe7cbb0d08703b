/*
 * Describes one service strategy with its id, name, fee, snapshot interval, stream setting and
 * three storage limits: cache days, alarm retention and record retention. It extends DataInfo and
 * mirrors StrategyInfo field for field, adding only strategyId. Every field has a plain getter and
 * setter with no validation. Fee and stream interval are kept as strings, and the rest as numbers
 * whose units are not set here.
 */
package com.android.business.entity;

public class StrategiesElement extends DataInfo{
	
	/**
	 * 报警事件保留日期
	 * */
	private int alarmStorageTimeLimit;
	
	/**
	 * 策略费用
	 * */
	private String fee;
	
	/**
	 * 策略名称
	 * */
	private String name;
	
	/**
	 * 录像保存日期
	 * */
	private int recordStorageTimeLimit;
	
	/**
	 * 抓拍间隔
	 * */
	private int snapInterval;
	
	/**
	 * ID
	 * */
	private long strategyId;
	
	/**
	 * 码流
	 * */
	private String streamInterval;
	
	/**
	 * 缓存天数
	 * */
	private int timeLimit;

	public int getAlarmStorageTimeLimit() {
		return alarmStorageTimeLimit;
	}

	public void setAlarmStorageTimeLimit(int alarmStorageTimeLimit) {
		this.alarmStorageTimeLimit = alarmStorageTimeLimit;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRecordStorageTimeLimit() {
		return recordStorageTimeLimit;
	}

	public void setRecordStorageTimeLimit(int recordStorageTimeLimit) {
		this.recordStorageTimeLimit = recordStorageTimeLimit;
	}

	public int getSnapInterval() {
		return snapInterval;
	}

	public void setSnapInterval(int snapInterval) {
		this.snapInterval = snapInterval;
	}

	/**
	 * Returns the long id, which is the only field StrategyInfo lacks.
	 */
	public long getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(long strategyId) {
		this.strategyId = strategyId;
	}

	public String getStreamInterval() {
		return streamInterval;
	}

	public void setStreamInterval(String streamInterval) {
		this.streamInterval = streamInterval;
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	/**
	 * Accepts any int, including zero or negative values.
	 */
	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

}
