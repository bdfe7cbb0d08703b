// Stands in for the cloud API's request/response class GetDeviceModelInfo.
package com.hsview.client.api.civil.device;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class GetDeviceModelInfo extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String deviceModel;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public String modelName, logoUrl;
		public List<String> wifiConfigMode;
	}
}
