// Stands in for the cloud API's request/response class SetPushConfig.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class SetPushConfig extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String appId, sound, timeFormat, pushType, language;
		public int status;
	}

	public static class Response extends HsviewResponse {}
}
