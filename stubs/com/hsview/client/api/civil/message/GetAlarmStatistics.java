// Stands in for the cloud API's request/response class GetAlarmStatistics.
package com.hsview.client.api.civil.message;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class GetAlarmStatistics extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public StatisticsMode statisticsMode;
		public String channelId, deviceId;
		public List<Integer> types;
		public static class StatisticsMode {}
	}

	public static class Response extends HsviewResponse {}
}
