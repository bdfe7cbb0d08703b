// Stands in for the cloud client library's process-wide client settings.
package com.hsview.client;

public class HsviewClientEnvironment {
	private static volatile String clientType, clientMac, clientPushId, project;

	public static void setClient(String type, String mac) {
		clientType = type;
		clientMac = mac;
	}

	public static void setClientPushId(String pushId) {
		clientPushId = pushId;
	}

	public static void setProject(String p) {
		project = p;
	}

	public static String getClientType() {
		return clientType;
	}

	public static String getClientPushId() {
		return clientPushId;
	}
}
