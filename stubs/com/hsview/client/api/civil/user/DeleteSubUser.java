// Stands in for the cloud API's request/response class DeleteSubUser.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class DeleteSubUser extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String username;
		public List<String> subUsers;
	}

	public static class Response extends HsviewResponse {}
}
