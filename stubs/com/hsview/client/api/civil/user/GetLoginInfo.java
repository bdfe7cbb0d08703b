// Stands in for the cloud API's request/response class GetLoginInfo.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class GetLoginInfo extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public int count;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public List<RecordsElement> records;
		public static class RecordsElement {
			public String clientName, clientType, ip, refLocation;
			public long timestamp;
		}
	}
}
