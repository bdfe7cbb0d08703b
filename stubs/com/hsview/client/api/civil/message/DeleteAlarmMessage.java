// Stands in for the cloud API's request/response class DeleteAlarmMessage.
package com.hsview.client.api.civil.message;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class DeleteAlarmMessage extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String channelId, deviceId;
		public List<Long> deleteIds;
		public int readFlag;
	}

	public static class Response extends HsviewResponse {}
}
