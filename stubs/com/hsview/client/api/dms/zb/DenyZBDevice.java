// Stands in for the cloud API's request/response class DenyZBDevice.
package com.hsview.client.api.dms.zb;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class DenyZBDevice extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public Body body = new Body();
		public String optional, devId;
		public static class Body {
			public String ZBDeviceID;
		}
	}

	public static class Response extends HsviewResponse {}
}
