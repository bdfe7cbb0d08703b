// Stands in for the cloud API's request/response class GetScenePlan.
package com.hsview.client.api.civil.scene;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class GetScenePlan extends HsviewRequest {
	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public String nowMode;
		public List<RulesElement> rules;
		public static class RulesElement {
			public String beginTime, endTime, mode, period, state;
		}
	}
}
