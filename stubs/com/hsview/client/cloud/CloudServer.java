// In-process stand-in of the cloud service.
package com.hsview.client.cloud;

import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;

public class CloudServer {
	private static final CloudServer INSTANCE = new CloudServer();

	public static CloudServer instance() {
		return INSTANCE;
	}

	public HsviewResponse handle(String host, String user, String passwordMd5, HsviewRequest request) {
		HsviewResponse r = newResponse(request);
		r.code = 200;
		r.apiRetCode = 1001;
		r.desc = "not served";
		return r;
	}

	// The request's own nested Response class, created empty.
	static HsviewResponse newResponse(HsviewRequest request) {
		Class<?> c = request.getClass();
		try {
			return (HsviewResponse) Class.forName(c.getName() + "$Response", true, c.getClassLoader()).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean deviceJoinNetwork(String sn, String ssid, String password) {
		return false;
	}

	public void raiseAlarm(String sn, int channelIndex, int alarmType) {
	}
}
