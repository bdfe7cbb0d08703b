// Stands in for the cloud API's request/response class UserLogin.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class UserLogin extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String appId, clientName;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public String username, nickname, userIcon, phoneNumber;
		public int pushStatus;
		public P2pServer p2pServer;
		public static class P2pServer {
			public String ip;
			public int port;
		}
	}
}
