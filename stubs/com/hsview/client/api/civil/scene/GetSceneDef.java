// Stands in for the cloud API's request/response class GetSceneDef.
package com.hsview.client.api.civil.scene;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class GetSceneDef extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String channelId, deviceId, mode;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public List<DefsElement> defs;
		public static class DefsElement {
			public String deviceId, channelId, status, type, mode;
		}
	}
}
