// Stands in for the cloud API's request/response class PostFeedback.
package com.hsview.client.api.civil.message;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class PostFeedback extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String content;
	}

	public static class Response extends HsviewResponse {}
}
