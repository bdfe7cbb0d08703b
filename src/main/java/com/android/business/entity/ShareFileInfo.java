/*
 * Entry for a shared file, holding sender, title, description, thumbnail, time and type. fileId is
 * the only field that can be read back.
 */
package com.android.business.entity;

/**
 * 分享文件
 */
public class ShareFileInfo extends DataInfo {
	/**
	 * ShareFileDescInfo reuses this enum for its fileType.
	 */
	public static enum ShareFileType {
		image, video
	}

	private String desc;
	private String sender;
	private String thumbKey;
	private String thumbUrl;
	private String title;
	private long time;
	private ShareFileType fileType;
	private long fileId;

	public void setDesc(String desc) {
		this.desc = desc;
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

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setFileType(ShareFileType fileType) {
		this.fileType = fileType;
	}

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}
}
