// Stands in for the cloud API's request/response class UserLogout.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class UserLogout extends HsviewRequest {
	public static class Response extends HsviewResponse {}
}
