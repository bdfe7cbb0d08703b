// Stands in for the cloud API's request/response class AliasFriend.
package com.hsview.client.api.civil.chat;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class AliasFriend extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String username, alias;
	}

	public static class Response extends HsviewResponse {}
}
