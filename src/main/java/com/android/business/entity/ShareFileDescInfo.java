/*
 * Details of one shared file: description, file key and URL, image or video type, sender,
 * thumbnail key and URL, time and title. Every field has a setter only, so values are written here
 * but not read back through this class.
 */
package com.android.business.entity;

/**
 * 分享文件详情
 */
public class ShareFileDescInfo extends DataInfo {
	private String desc;
	private String fileKey;
	private ShareFileInfo.ShareFileType fileType;
	private String fileUrl;
	private String sender;
	private String thumbKey;
	private String thumbUrl;
	private long time;
	private String title;

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}

	public void setFileType(ShareFileInfo.ShareFileType fileType) {
		this.fileType = fileType;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setThumbKey(String thumbKey) {
		this.thumbKey = thumbKey;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
