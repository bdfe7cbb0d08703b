// Stands in for the cloud API's request/response class IsUserExists.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class IsUserExists extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String usernameOrPhoneNumber;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public boolean isExists;
	}
}
