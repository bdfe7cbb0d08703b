// Stands in for the cloud API's request/response class GetAdvertMessage.
package com.hsview.client.api.civil.message;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetAdvertMessage extends HsviewRequest {
	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public String picUrl, time, title, url;
	}
}
