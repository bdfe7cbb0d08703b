// Stands in for the cloud API's request/response class ModifyPhoneNumber.
package com.hsview.client.api.civil.user;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class ModifyPhoneNumber extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public String validCodeOld, phoneNumber, validCode;
	}

	public static class Response extends HsviewResponse {}
}
