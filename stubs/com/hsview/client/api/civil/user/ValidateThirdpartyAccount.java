// Stands in for the cloud API's request/response class ValidateThirdpartyAccount.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class ValidateThirdpartyAccount extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String accountName, accountId, token, type;
	}

	public static class Response extends HsviewResponse {}
}
