// Stands in for the cloud API's request/response class SetAlarmPlanConfig.
package com.hsview.client.api.civil.device;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class SetAlarmPlanConfig extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public List<ChannelsElement> channels;
		public String deviceId;
		public static class ChannelsElement {
			public String channelId;
			public List<RulesElement> rules;
			public static class RulesElement {
				public String beginTime, endTime, period;
			}
		}
	}

	public static class Response extends HsviewResponse {}
}
