// Stands in for the cloud API's request/response class GetAlarmMessage.
package com.hsview.client.api.civil.message;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class GetAlarmMessage extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public int count, readFlag;
		public String channelId, deviceId;
		public long beginTime, alarmId, endTime;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public int unread;
		public List<AlarmsElement> alarms;
		public static class AlarmsElement {
			public int type, readFlag;
			public long alarmId, time;
			public String channelId, deviceId, localDate, name, thumbUrl;
			public List<String> picurlArray;
		}
	}
}
