// Stands in for the cloud API's request/response class GetZBDeviceList.
package com.hsview.client.api.civil.zb;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetZBDeviceList extends HsviewRequest {
	public static class Response extends HsviewResponse {}
}
