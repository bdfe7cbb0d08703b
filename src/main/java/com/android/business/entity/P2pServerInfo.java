/*
 * Address of a P2P server as IP and port, plus civilSite, which has a getter but no setter in this
 * class.
 */
package com.android.business.entity;

/**
 * P2p服务器信息
 */
public class P2pServerInfo extends DataInfo {
	private String ip;
	private int port;
	private String civilSite;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getCivilSite() {
		return civilSite;
	}
}
