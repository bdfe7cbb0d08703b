// Stands in for the cloud API's request/response class GetAlarmPlan.
package com.hsview.client.api.dms.base;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class GetAlarmPlan extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String optional, devId;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public List<RuleStructElement> Rule;
		public static class RuleStructElement {
			public String BeginTime, EndTime, Mode, Period;
		}
	}
}
