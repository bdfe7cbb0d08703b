// Stands in for the cloud API's request/response class GetAppVersionInfo.
package com.hsview.client.api.civil.message;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetAppVersionInfo extends HsviewRequest {
	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public Android android;
		public static class Android {
			public String apkUrl, baseVersion, lastVersion, updateInfo;
		}
	}
}
