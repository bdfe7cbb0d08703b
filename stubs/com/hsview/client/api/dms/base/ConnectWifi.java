// Stands in for the cloud API's request/response class ConnectWifi.
package com.hsview.client.api.dms.base;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class ConnectWifi extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public Body body = new Body();
		public String optional, devId;
		public static class Body {
			public String Password, BSSID;
			public boolean LinkEnable;
		}
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public String Status;
	}
}
