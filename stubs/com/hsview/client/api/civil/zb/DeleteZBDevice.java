// Stands in for the cloud API's request/response class DeleteZBDevice.
package com.hsview.client.api.civil.zb;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class DeleteZBDevice extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String channelId, zbDeviceId, deviceId;
	}

	public static class Response extends HsviewResponse {}
}
