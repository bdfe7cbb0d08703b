/*
 * Arming schedule given as a begin and end time of day, to the second, plus weekday flags. Values
 * are stored without range checks, so the caller must keep hours, minutes and seconds valid.
 */
package com.android.business.entity;

/**
 * 报警布防计划, repeatWeek 为周一至周日
 */
public class AlarmPlanConfigInfo extends DataInfo {
	private int beginHour;
	private int beginMinute;
	private int beginSecond;
	private int endHour;
	private int endMinute;
	private int endSecond;
	/**
	 * Starts as seven false flags. setRepeatWeek replaces the array with no length check, and
	 * getRepeatWeek returns the live array, so edits to it change this object.
	 */
	private boolean[] repeatWeek = new boolean[7];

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

	public int getBeginSecond() {
		return beginSecond;
	}

	public void setBeginSecond(int beginSecond) {
		this.beginSecond = beginSecond;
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

	public int getEndSecond() {
		return endSecond;
	}

	public void setEndSecond(int endSecond) {
		this.endSecond = endSecond;
	}

	public boolean[] getRepeatWeek() {
		return repeatWeek;
	}

	public void setRepeatWeek(boolean[] repeatWeek) {
		this.repeatWeek = repeatWeek;
	}
}
