// Stands in for the cloud API's request/response class UnbindThirdpartyAccount.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class UnbindThirdpartyAccount extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public List<Long> thirdpartyAccountIds;
	}

	public static class Response extends HsviewResponse {}
}
