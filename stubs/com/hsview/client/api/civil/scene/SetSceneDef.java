// Stands in for the cloud API's request/response class SetSceneDef.
package com.hsview.client.api.civil.scene;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class SetSceneDef extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public List<DefsElement> defs;
		public static class DefsElement {}
	}

	public static class Response extends HsviewResponse {}
}
