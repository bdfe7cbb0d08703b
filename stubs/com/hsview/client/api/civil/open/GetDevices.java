// Stands in for the cloud API's request/response class GetDevices.
package com.hsview.client.api.civil.open;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetDevices extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String accessToken;
	}

	public static class Response extends HsviewResponse {}
}
