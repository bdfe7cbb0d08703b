// Stands in for the cloud API's request/response class QueryCloudRecordBitmap.
package com.hsview.client.api.civil.storage;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class QueryCloudRecordBitmap extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String channelId, deviceId;
		public int month, year;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public String bitmap;
	}
}
