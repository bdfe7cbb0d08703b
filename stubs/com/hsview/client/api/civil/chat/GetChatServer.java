// Stands in for the cloud API's request/response class GetChatServer.
package com.hsview.client.api.civil.chat;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetChatServer extends HsviewRequest {
	public static class Response extends HsviewResponse {}
}
