// Stands in for the cloud API's request/response class GetPrivateCloudList.
package com.hsview.client.api.civil.storage;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetPrivateCloudList extends HsviewRequest {
	public static class Response extends HsviewResponse {}
}
