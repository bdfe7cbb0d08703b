// Stands in for the cloud API's request/response class GetZBDevicePlan.
package com.hsview.client.api.civil.zb;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetZBDevicePlan extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String channelId, deviceId;
	}

	public static class Response extends HsviewResponse {}
}
