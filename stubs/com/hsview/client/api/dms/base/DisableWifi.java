// Stands in for the cloud API's request/response class DisableWifi.
package com.hsview.client.api.dms.base;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class DisableWifi extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String optional, devId;
	}

	public static class Response extends HsviewResponse {}
}
