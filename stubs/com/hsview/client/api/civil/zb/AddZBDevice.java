// Stands in for the cloud API's request/response class AddZBDevice.
package com.hsview.client.api.civil.zb;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class AddZBDevice extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String zbDeviceName, zbDeviceId, deviceId;
	}

	public static class Response extends HsviewResponse {}
}
