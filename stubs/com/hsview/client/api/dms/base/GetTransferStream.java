// Stands in for the cloud API's request/response class GetTransferStream.
package com.hsview.client.api.dms.base;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetTransferStream extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String optional, devId;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public String Resource;
	}
}
