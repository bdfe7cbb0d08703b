// Stands in for the cloud API's request/response class GetDeviceShare.
package com.hsview.client.api.civil.device;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class GetDeviceShare extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String channelId, deviceId;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public String owner;
		public List<ShareInfosElement> shareInfos;
		public static class ShareInfosElement {
			public String username, functions;
		}
	}
}
