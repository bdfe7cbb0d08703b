// Stands in for the cloud client library's HTTP client; requests go to the in-process CloudServer.
package com.hsview.client;

import com.example.dhcommonlib.util.MD5Helper;
import com.hsview.client.cloud.CloudServer;

import java.io.IOException;

public class HsviewClient {
	private volatile String host, user, passwordMd5;

	public void setHost(String host) {
		this.host = host;
	}

	public void setAuth(String user, String password) {
		setAuthWithMd5(user, MD5Helper.encodeToLowerCase(password));
	}

	public void setAuthWithMd5(String user, String md5) {
		this.user = user;
		this.passwordMd5 = md5;
	}

	public HsviewResponse request(HsviewRequest request, int timeoutMs) throws IOException {
		return CloudServer.instance().handle(host, user, passwordMd5, request);
	}
}
