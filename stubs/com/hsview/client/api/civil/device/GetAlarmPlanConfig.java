// Stands in for the cloud API's request/response class GetAlarmPlanConfig.
package com.hsview.client.api.civil.device;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class GetAlarmPlanConfig extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String channelId, deviceId;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public List<ChannelsElement> channels;
		public static class ChannelsElement {
			public List<RulesElement> rules;
			public static class RulesElement {
				public String beginTime, endTime, period;
			}
		}
	}
}
