// Stands in for the cloud API's request/response class GetFriendList.
package com.hsview.client.api.civil.chat;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetFriendList extends HsviewRequest {
	public static class Response extends HsviewResponse {}
}
