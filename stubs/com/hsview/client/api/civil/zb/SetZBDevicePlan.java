// Stands in for the cloud API's request/response class SetZBDevicePlan.
package com.hsview.client.api.civil.zb;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class SetZBDevicePlan extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String channelId, deviceId;
		public List<ActionsElement> actions;
		public static class ActionsElement {}
	}

	public static class Response extends HsviewResponse {}
}
