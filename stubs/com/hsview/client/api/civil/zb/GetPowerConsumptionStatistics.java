// Stands in for the cloud API's request/response class GetPowerConsumptionStatistics.
package com.hsview.client.api.civil.zb;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetPowerConsumptionStatistics extends HsviewRequest {
	public static class Response extends HsviewResponse {}
}
