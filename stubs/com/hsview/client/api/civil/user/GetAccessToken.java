// Stands in for the cloud API's request/response class GetAccessToken.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetAccessToken extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String username;
		public int needUpdate;
	}

	public static class Response extends HsviewResponse {}
}
