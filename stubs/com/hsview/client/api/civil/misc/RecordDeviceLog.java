// Stands in for the cloud API's request/response class RecordDeviceLog.
package com.hsview.client.api.civil.misc;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class RecordDeviceLog extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String title, desc, filePath, deviceId, version;
	}

	public static class Response extends HsviewResponse {}
}
