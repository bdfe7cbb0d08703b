// Stands in for the cloud API's request/response class SetStorageStrategy.
package com.hsview.client.api.civil.storage;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class SetStorageStrategy extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String channelId, deviceId;
		public long strategyId;
	}

	public static class Response extends HsviewResponse {}
}
