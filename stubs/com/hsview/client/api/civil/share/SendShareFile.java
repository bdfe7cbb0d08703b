// Stands in for the cloud API's request/response class SendShareFile.
package com.hsview.client.api.civil.share;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class SendShareFile extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String title, fileKey, desc, filePath;
		public List<String> receivers;
	}

	public static class Response extends HsviewResponse {}
}
