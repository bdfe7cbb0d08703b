// Stands in for the cloud API's request/response class GenerateRecordUrlById.
package com.hsview.client.api.civil.storage;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GenerateRecordUrlById extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public long recordId;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public String url;
	}
}
