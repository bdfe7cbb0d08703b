// Stands in for the cloud API's request/response class GetWifiStatus.
package com.hsview.client.api.dms.base;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class GetWifiStatus extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String optional, devId;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public boolean Enable;
		public List<WLanStructElement> WLan;
		public static class WLanStructElement {
			public String SSID, BSSID, Auth;
			public int Intensity, LinkStatus;
		}
	}
}
