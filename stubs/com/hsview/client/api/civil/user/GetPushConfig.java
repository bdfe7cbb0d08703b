// Stands in for the cloud API's request/response class GetPushConfig.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetPushConfig extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String appId;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public int status;
	}
}
