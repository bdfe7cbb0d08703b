// Stands in for the cloud API's request/response class QuerySocketRealPower.
package com.hsview.client.api.dms.zb;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class QuerySocketRealPower extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String optional, devId;
	}

	public static class Response extends HsviewResponse {}
}
