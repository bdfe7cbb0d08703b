// Stands in for the cloud API's request/response class QueryRecordBitmap.
package com.hsview.client.api.dms.base;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class QueryRecordBitmap extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public Body body = new Body();
		public String optional, devId;
		public static class Body {
			public int Year, Month;
			public String ChannelID;
		}
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public String Bitmap;
	}
}
