// Stands in for the cloud API's request/response class ControlChildUser.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class ControlChildUser extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public List<ChildUsersElement> childUsers;
		public static class ChildUsersElement {}
	}

	public static class Response extends HsviewResponse {}
}
