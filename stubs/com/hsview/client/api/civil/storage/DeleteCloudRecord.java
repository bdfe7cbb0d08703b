// Stands in for the cloud API's request/response class DeleteCloudRecord.
package com.hsview.client.api.civil.storage;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class DeleteCloudRecord extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public List<Long> recordId;
	}

	public static class Response extends HsviewResponse {}
}
