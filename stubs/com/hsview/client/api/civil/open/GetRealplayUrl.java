// Stands in for the cloud API's request/response class GetRealplayUrl.
package com.hsview.client.api.civil.open;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetRealplayUrl extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public int streamId;
		public String accessToken, channelId, deviceId;
	}

	public static class Response extends HsviewResponse {}
}
