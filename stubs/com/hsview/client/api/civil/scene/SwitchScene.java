// Stands in for the cloud API's request/response class SwitchScene.
package com.hsview.client.api.civil.scene;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class SwitchScene extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String mode;
	}

	public static class Response extends HsviewResponse {}
}
