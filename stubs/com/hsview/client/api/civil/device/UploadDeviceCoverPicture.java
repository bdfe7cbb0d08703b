// Stands in for the cloud API's request/response class UploadDeviceCoverPicture.
package com.hsview.client.api.civil.device;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class UploadDeviceCoverPicture extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String pictureType, channelId, pictureData, deviceId;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public String picUrl;
	}
}
