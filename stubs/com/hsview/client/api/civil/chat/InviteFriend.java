// Stands in for the cloud API's request/response class InviteFriend.
package com.hsview.client.api.civil.chat;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class InviteFriend extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String phoneNumber;
	}

	public static class Response extends HsviewResponse {}
}
