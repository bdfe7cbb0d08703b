// Stands in for the cloud API's request/response class AcceptFriend.
package com.hsview.client.api.civil.chat;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class AcceptFriend extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String username;
		public boolean accept;
	}

	public static class Response extends HsviewResponse {}
}
