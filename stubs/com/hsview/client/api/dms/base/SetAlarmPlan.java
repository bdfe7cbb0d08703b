// Stands in for the cloud API's request/response class SetAlarmPlan.
package com.hsview.client.api.dms.base;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class SetAlarmPlan extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public Body body = new Body();
		public String optional, devId;
		public static class Body {
			public List<RuleStructElement> Rule;
			public static class RuleStructElement {
				public String BeginTime, EndTime, Mode, Period;
			}
		}
	}

	public static class Response extends HsviewResponse {}
}
