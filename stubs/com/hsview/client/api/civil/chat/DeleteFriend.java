// Stands in for the cloud API's request/response class DeleteFriend.
package com.hsview.client.api.civil.chat;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class DeleteFriend extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String username;
	}

	public static class Response extends HsviewResponse {}
}
