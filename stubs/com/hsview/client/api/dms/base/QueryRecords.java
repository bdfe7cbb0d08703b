// Stands in for the cloud API's request/response class QueryRecords.
package com.hsview.client.api.dms.base;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class QueryRecords extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public Body body = new Body();
		public String optional, devId;
		public static class Body {
			public String BeginTime, Type, ChannelID, Need, EndTime;
		}
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public List<RecordStructElement> Record;
		public static class RecordStructElement {
			public String BeginTime, EndTime, Type, Filename;
		}
	}
}
