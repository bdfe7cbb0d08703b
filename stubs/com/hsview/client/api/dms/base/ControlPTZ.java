// Stands in for the cloud API's request/response class ControlPTZ.
package com.hsview.client.api.dms.base;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class ControlPTZ extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public Body body = new Body();
		public String optional, devId;
		public static class Body {
			public String Operation, Duration;
			public int V, H;
			public double Z;
		}
	}

	public static class Response extends HsviewResponse {}
}
