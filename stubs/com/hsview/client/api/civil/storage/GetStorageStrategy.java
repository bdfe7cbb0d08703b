// Stands in for the cloud API's request/response class GetStorageStrategy.
package com.hsview.client.api.civil.storage;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetStorageStrategy extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String channelId, deviceId;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public long strategyId, beginTime, endTime, timeLeft;
		public int status;
	}
}
