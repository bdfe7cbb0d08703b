// Stands in for the cloud API's request/response class GetShareFileList.
package com.hsview.client.api.civil.share;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class GetShareFileList extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public long fileId;
		public int count;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public List<FilesElement> files;
		public static class FilesElement {
			public String desc, sender, thumbKey, thumbUrl, title;
			public int fileType;
			public long time, fileId;
		}
	}
}
