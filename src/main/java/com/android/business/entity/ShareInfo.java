/*
 * Carries one sharing operation between an owner user and another user, with its operation code,
 * active time and four permission flags. The flags cover video monitoring, device configuration,
 * alarm messages and record download. Fields are package-private and each has a plain setter and
 * getter. Boolean getters use the get prefix rather than is.
 */
package com.android.business.entity;

/**
 * Unlike the sibling entity types, it does not extend DataInfo.
 */
public class ShareInfo {
	/**
	 * 操作类型
	 */
	int opreation;
	/**
	 * 操作生效期
	 */
	long activeTime;
	/**
	 * 操作用户id
	 */
	String user;
	/**
	 * 拥有者用户id
	 */
	String owner;
	/**
	 * 视频监控
	 */
	boolean videoMonitor;
	/**
	 * 设备配置
	 */
	boolean configure;
	
	/**
	 *报警消息
	 */
	boolean alarmMsg;
	/**
	 * 视频录像下载
	 */
	boolean videoRecord;
	public void setUser(String user) {
		this.user = user;
	}
	public String getUser() {
		return user;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getOwner() {
		return owner;
	}
	public void setVideoMonitor(boolean videoMonitor) {
		this.videoMonitor = videoMonitor;
	}
	public boolean getVideoMonitor() {
		return videoMonitor;
	}
	public void setConfigure(boolean configure) {
		this.configure = configure;
	}
	public boolean getConfigure() {
		return configure;
	}
	public void setAlarmMsg(boolean alarmMsg) {
		this.alarmMsg = alarmMsg;
	}
	public boolean getAlarmMsg() {
		return alarmMsg;
	}
	public void setVideoRecord(boolean videoRecord) {
		this.videoRecord = videoRecord;
	}
	public boolean getVideoRecord() {
		return videoRecord;
	}
	/**
	 * Holds a bare int code; its values are not defined in this class.
	 */
	public void setOpreation(int opreation) {
		this.opreation = opreation;
	}
	public int getOpreation() {
		return opreation;
	}
	/**
	 * Stores the active time as a long with no unit or range check.
	 */
	public void setActiveTime(long activeTime) {
		this.activeTime = activeTime;
	}
	public long getActiveTime() {
		return activeTime;
	}
	
	
}
