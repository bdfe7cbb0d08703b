// Stands in for the cloud API's request/response class GetAudioTalkMode.
package com.hsview.client.api.civil.device;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetAudioTalkMode extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String deviceModel;
	}

	public static class Response extends HsviewResponse {}
}
