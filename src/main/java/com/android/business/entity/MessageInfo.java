/*
 * Shared part of alarm and system messages: read state, a numeric id separate from the inherited
 * uuid, and a time.
 */
package com.android.business.entity;

/**
 * 消息基类
 */
public class MessageInfo extends DataInfo {
	public static enum ReadType {
		Readed, Unread
	}

	private ReadType readType;
	private long id;
	// 时间(秒)
	private long time;

	public ReadType getReadType() {
		return readType;
	}

	public void setReadType(ReadType readType) {
		this.readType = readType;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
