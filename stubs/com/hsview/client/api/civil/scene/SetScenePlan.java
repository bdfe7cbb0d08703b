// Stands in for the cloud API's request/response class SetScenePlan.
package com.hsview.client.api.civil.scene;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class SetScenePlan extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public List<RulesElement> rules;
		public static class RulesElement {}
	}

	public static class Response extends HsviewResponse {}
}
