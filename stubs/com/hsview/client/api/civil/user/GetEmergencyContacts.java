// Stands in for the cloud API's request/response class GetEmergencyContacts.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class GetEmergencyContacts extends HsviewRequest {
	public static class Response extends HsviewResponse {}
}
