// Stands in for the cloud API's request/response class AddSubUser.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class AddSubUser extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String username;
		public List<SubUsersElement> subUsers;
		public static class SubUsersElement {}
	}

	public static class Response extends HsviewResponse {}
}
