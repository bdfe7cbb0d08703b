// Stands in for the cloud API's request/response class DeleteChildUser.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class DeleteChildUser extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public List<String> childUsers;
	}

	public static class Response extends HsviewResponse {}
}
