// Stands in for the cloud API's request/response class GetStorageStrategyList.
package com.hsview.client.api.civil.storage;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class GetStorageStrategyList extends HsviewRequest {
	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public List<StrategiesElement> strategies;
		public static class StrategiesElement {
			public int alarmStorageTimeLimit, recordStorageTimeLimit, snapInterval, timeLimit;
			public String fee, name, streamInterval;
			public long strategyId;
		}
	}
}
