// Stands in for the cloud API's request/response class GenerateRecordUrlByPath.
package com.hsview.client.api.civil.storage;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GenerateRecordUrlByPath extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String recordPath;
	}

	public static class Response extends HsviewResponse {}
}
