// Stands in for the cloud API's request/response class MarkAlarmMessage.
package com.hsview.client.api.civil.message;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class MarkAlarmMessage extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public int markAction;
		public String channelId, deviceId;
		public List<Long> markIds;
	}

	public static class Response extends HsviewResponse {}
}
