/*
 * Scene schedule pairing a begin and end time of day, to the minute, with a SceneInfo.SceneMode
 * and weekday flags. Nothing checks the ranges.
 */
package com.android.business.entity;

/**
 * 情景布防计划, period 为周一至周日
 */
public class AlarmPlanInfo extends DataInfo {
	private int beginHour;
	private int beginMinute;
	private int endHour;
	private int endMinute;
	private SceneInfo.SceneMode mode;
	/**
	 * Null until setPeriod is called, unlike the seven-flag default in AlarmPlanConfigInfo. The
	 * array is shared, not copied.
	 */
	private boolean[] period;

	public int getBeginHour() {
		return beginHour;
	}

	public void setBeginHour(int beginHour) {
		this.beginHour = beginHour;
	}

	public int getBeginMinute() {
		return beginMinute;
	}

	public void setBeginMinute(int beginMinute) {
		this.beginMinute = beginMinute;
	}

	public int getEndHour() {
		return endHour;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	public int getEndMinute() {
		return endMinute;
	}

	public void setEndMinute(int endMinute) {
		this.endMinute = endMinute;
	}

	public SceneInfo.SceneMode getMode() {
		return mode;
	}

	public void setMode(SceneInfo.SceneMode mode) {
		this.mode = mode;
	}

	public boolean[] getPeriod() {
		return period;
	}

	public void setPeriod(boolean[] period) {
		this.period = period;
	}
}
