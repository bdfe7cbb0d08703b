/*
 * One client login record: client name and type, IP, location reference and a timestamp. Only
 * clientName and timestamp can be read back through this class; the other three fields are
 * setter-only.
 */
package com.android.business.entity;

/**
 * 客户端登录记录 (时间为秒)
 */
public class ClientLoginInfo extends DataInfo {
	private String clientName;
	private String clientType;
	private String ip;
	private String refLocation;
	private long timestamp;

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setRefLocation(String refLocation) {
		this.refLocation = refLocation;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
