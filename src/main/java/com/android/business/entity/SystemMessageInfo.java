/*
 * System message with a title and content on top of MessageInfo's read state, id and time; only
 * content has a getter.
 */
package com.android.business.entity;

/**
 * 系统消息, 链接在扩展属性 "web_url"
 */
public class SystemMessageInfo extends MessageInfo {
	private String content;
	private String title;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
