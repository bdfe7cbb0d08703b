// Stands in for the cloud API's request/response class GetDeviceList.
package com.hsview.client.api.civil.device;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

import java.util.List;

public class GetDeviceList extends HsviewRequest {
	public RequestData data = new RequestData();

	public static class RequestData {
		public List<String> filter;
		public String mode;
	}

	public static class Response extends HsviewResponse {
		public ResponseData data;
	}

	public static class ResponseData {
		public List<DevicesElement> devices;
		public static class DevicesElement {
			public String deviceId, deviceModel, name, ability, baseline, version, logoUrl, ownerUsername, ownerNickname;
			public boolean online, canBeUpgrade, beSharedFrom, beSharedTo;
			public List<ChannelsElement> channels;
			public static class ChannelsElement {
				public int channelId, alarmStatus, sdcardState;
				public String channelName, channelPicUrl, functions, channelAbility;
				public boolean channelOnline;
			}
		}
	}
}
