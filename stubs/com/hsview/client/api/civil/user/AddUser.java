// Stands in for the cloud API's request/response class AddUser.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class AddUser extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String username, phoneNumber, nickname, validCode, password;
	}

	public static class Response extends HsviewResponse {}
}
