// Stands in for the cloud API's request/response class SetAlarmMode.
package com.hsview.client.api.dms.base;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class SetAlarmMode extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public Body body = new Body();
		public String optional, devId;
		public static class Body {
			public int TimeLimit;
			public String AlarmMode;
		}
	}

	public static class Response extends HsviewResponse {}
}
