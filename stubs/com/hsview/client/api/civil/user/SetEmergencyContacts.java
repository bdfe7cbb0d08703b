// Stands in for the cloud API's request/response class SetEmergencyContacts.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class SetEmergencyContacts extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public List<ContactsElement> contacts;
		public static class ContactsElement {}
	}

	public static class Response extends HsviewResponse {}
}
