// Stands in for the cloud API's request/response class GetShareFile.
package com.hsview.client.api.civil.share;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetShareFile extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public long fileId;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public String desc, fileKey, fileUrl, sender, thumbKey, thumbUrl, title;
		public int fileType;
		public long time;
	}
}
