// Stands in for the cloud API's request/response class GetAddFriendMessage.
package com.hsview.client.api.civil.chat;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetAddFriendMessage extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public int count, mode;
		public long msgId;
	}

	public static class Response extends HsviewResponse {}
}
