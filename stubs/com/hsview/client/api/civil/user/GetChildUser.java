// Stands in for the cloud API's request/response class GetChildUser.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetChildUser extends HsviewRequest {
	public static class Response extends HsviewResponse {}
}
