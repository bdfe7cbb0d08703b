// Stands in for the cloud API's request/response class GetBoxVersionInfo.
package com.hsview.client.api.civil.message;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetBoxVersionInfo extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public int readFlag;
		public String deviceModel;
	}

	public static class Response extends HsviewResponse {}
}
