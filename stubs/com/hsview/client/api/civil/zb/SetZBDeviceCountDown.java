// Stands in for the cloud API's request/response class SetZBDeviceCountDown.
package com.hsview.client.api.civil.zb;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class SetZBDeviceCountDown extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String operation, cdTime, channelId, deviceId;
		public int cancel;
	}

	public static class Response extends HsviewResponse {}
}
