// Stands in for the cloud API's request/response class GetUploadToken.
package com.hsview.client.api.civil.misc;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetUploadToken extends HsviewRequest {
	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public String uploadUrl, uploadToken;
	}
}
