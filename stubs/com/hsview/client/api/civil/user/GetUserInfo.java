// Stands in for the cloud API's request/response class GetUserInfo.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetUserInfo extends HsviewRequest {
	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public String username, nickname, userIcon, phoneNumber;
	}
}
