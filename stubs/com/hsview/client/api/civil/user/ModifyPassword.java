// Stands in for the cloud API's request/response class ModifyPassword.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class ModifyPassword extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String newPassword;
	}

	public static class Response extends HsviewResponse {}
}
