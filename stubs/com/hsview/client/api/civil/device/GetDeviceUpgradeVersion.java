// Stands in for the cloud API's request/response class GetDeviceUpgradeVersion.
package com.hsview.client.api.civil.device;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class GetDeviceUpgradeVersion extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public List<String> deviceIds;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public List<VersionListElement> versionList;
		public static class VersionListElement {
			public String url, description, version;
		}
	}
}
