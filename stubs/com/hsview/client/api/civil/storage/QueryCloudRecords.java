// Stands in for the cloud API's request/response class QueryCloudRecords.
package com.hsview.client.api.civil.storage;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class QueryCloudRecords extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String need, channelId, deviceId;
		public int beginTime, endTime;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public List<RecordsElement> records;
		public static class RecordsElement {
			public long recordId;
			public String deviceId, channelId, beginTimeLocal, endTimeLocal, recordPath, thumbUrl;
			public int beginTime, endTime;
		}
	}
}
