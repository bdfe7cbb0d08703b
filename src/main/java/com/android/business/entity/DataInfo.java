/*
 * Base of every entity. Each instance gets a random UUID when built, which setUuid may replace. It
 * also has a string-keyed map for extra values, where a repeated key overwrites and a missing key
 * reads as null.
 */
package com.android.business.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

/**
 * 实体基类: 唯一uuid 和扩展属性
 */
public class DataInfo implements Serializable {
	private String uuid = UUID.randomUUID().toString();
	private HashMap<String, Object> extandAttributes = new HashMap<String, Object>();

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Object getExtandAttributeValue(String key) {
		return extandAttributes.get(key);
	}

	public void setExtandAttributeValue(String key, Object value) {
		extandAttributes.put(key, value);
	}
}
