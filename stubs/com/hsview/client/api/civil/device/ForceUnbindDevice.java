// Stands in for the cloud API's request/response class ForceUnbindDevice.
package com.hsview.client.api.civil.device;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class ForceUnbindDevice extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String deviceRegCode, deviceId;
	}

	public static class Response extends HsviewResponse {}
}
