/*
 * Plain holder for a strategy's name, fee, snapshot interval, stream setting, cache days and alarm
 * and record retention limits. It has the same fields as StrategiesElement except the id and does
 * not extend DataInfo. Each field is read and written only through its getter and setter, which
 * perform no checks. Fee and stream interval are strings, and the other values are ints.
 */
package com.android.business.entity;

public class StrategyInfo {
	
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
	 * 码流
	 * */
	private String streamInterval;
	
	/**
	 * 缓存天数
	 * */
	private int timeLimit;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public int getSnapInterval() {
		return snapInterval;
	}

	public void setSnapInterval(int snapInterval) {
		this.snapInterval = snapInterval;
	}
	
	public String getStreamInterval() {
		return streamInterval;
	}

	public void setStreamInterval(String streamInterval) {
		this.streamInterval = streamInterval;
	}

	public int getAlarmStorageTimeLimit() {
		return alarmStorageTimeLimit;
	}

	public void setAlarmStorageTimeLimit(int alarmStorageTimeLimit) {
		this.alarmStorageTimeLimit = alarmStorageTimeLimit;
	}

	public int getRecordStorageTimeLimit() {
		return recordStorageTimeLimit;
	}

	public void setRecordStorageTimeLimit(int recordStorageTimeLimit) {
		this.recordStorageTimeLimit = recordStorageTimeLimit;
	}

}
