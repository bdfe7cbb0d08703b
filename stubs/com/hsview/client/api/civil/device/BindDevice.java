// Stands in for the cloud API's request/response class BindDevice.
package com.hsview.client.api.civil.device;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class BindDevice extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public GpsInfo gpsInfo;
		public String deviceKey, deviceId;
		public static class GpsInfo {}
	}

	public static class Response extends HsviewResponse {}
}
