// Stands in for the cloud API's request/response class ModifyDeviceName.
package com.hsview.client.api.civil.device;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class ModifyDeviceName extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String channelId, name, deviceId;
	}

	public static class Response extends HsviewResponse {}
}
