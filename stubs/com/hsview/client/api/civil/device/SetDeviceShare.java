// Stands in for the cloud API's request/response class SetDeviceShare.
package com.hsview.client.api.civil.device;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class SetDeviceShare extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String channelId, deviceId;
		public List<ShareInfosElement> shareInfos;
		public static class ShareInfosElement {
			public String username, functions;
			public int operation;
			public long activeTime;
		}
	}

	public static class Response extends HsviewResponse {}
}
