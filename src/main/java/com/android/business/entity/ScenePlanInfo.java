/*
 * Scene plan kept as strings for begin time, end time, period and state, plus a
 * SceneInfo.SceneMode. Unlike AlarmPlanInfo, nothing is parsed into numbers or flags, and the
 * class has setters only.
 */
package com.android.business.entity;

/**
 * 情景计划
 */
public class ScenePlanInfo extends DataInfo {
	private String beginTime;
	private String endTime;
	private String period;
	private String state;
	private SceneInfo.SceneMode mode;

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setMode(SceneInfo.SceneMode mode) {
		this.mode = mode;
	}
}
