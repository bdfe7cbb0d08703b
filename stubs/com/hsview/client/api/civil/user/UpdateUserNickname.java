// Stands in for the cloud API's request/response class UpdateUserNickname.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class UpdateUserNickname extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String nickname;
	}

	public static class Response extends HsviewResponse {}
}
