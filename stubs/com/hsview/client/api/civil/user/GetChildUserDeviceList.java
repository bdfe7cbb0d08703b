// Stands in for the cloud API's request/response class GetChildUserDeviceList.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetChildUserDeviceList extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String childUsername;
	}

	public static class Response extends HsviewResponse {}
}
