// Stands in for the cloud API's request/response class GetSystemMessage.
package com.hsview.client.api.civil.message;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class GetSystemMessage extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public int count;
		public long msgId;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public List<MessagesElement> messages;
		public static class MessagesElement {
			public long time, msgId;
			public String content, title, url;
		}
	}
}
