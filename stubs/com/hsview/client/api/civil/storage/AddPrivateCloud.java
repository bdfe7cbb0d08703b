// Stands in for the cloud API's request/response class AddPrivateCloud.
package com.hsview.client.api.civil.storage;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class AddPrivateCloud extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String ipcDeviceId, ihgDeviceId;
	}

	public static class Response extends HsviewResponse {}
}
