// Stands in for the cloud client library's base of every API response.
package com.hsview.client;

public class HsviewResponse {
	public int code;
	public int apiRetCode;
	public String desc;

	public int getCode() {
		return code;
	}

	public int getApiRetCode() {
		return apiRetCode;
	}

	public String getDesc() {
		return desc;
	}
}
