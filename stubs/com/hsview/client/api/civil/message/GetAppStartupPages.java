// Stands in for the cloud API's request/response class GetAppStartupPages.
package com.hsview.client.api.civil.message;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class GetAppStartupPages extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String appType;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public String version;
		public List<String> startupPagesUrls;
	}
}
