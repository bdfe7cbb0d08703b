// Stands in for the cloud API's request/response class RenameZBDevice.
package com.hsview.client.api.civil.zb;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class RenameZBDevice extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String zbDeviceName, channelId, zbDeviceId, deviceId;
	}

	public static class Response extends HsviewResponse {}
}
