/*
 * Account record with login name, nickname, avatar URL and phone number; nickName can only be set
 * here.
 */
package com.android.business.entity;

/**
 * 用户信息, 扩展属性 "p2pServer" (P2pServerInfo), "pushStatus" (Integer)
 */
public class UserInfo extends DataInfo {
	private String name;
	private String nickName;
	private String headIconUrl;
	private String phoneNumber;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadIconUrl() {
		return headIconUrl;
	}

	public void setHeadIconUrl(String headIconUrl) {
		this.headIconUrl = headIconUrl;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
