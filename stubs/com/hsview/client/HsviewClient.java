// Stands in for the cloud client library's HTTP client; requests go to the in-process CloudServer,
// which answers on its own host only: any other host times out, as an unreachable server does.
package com.hsview.client;

import com.example.dhcommonlib.util.MD5Helper;
import com.hsview.client.cloud.CloudServer;

import java.io.IOException;
import java.net.SocketTimeoutException;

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
		if (!CloudServer.HOST.equals(host)) {
			throw new SocketTimeoutException("no answer from " + host);
		}
		return CloudServer.instance().handle(user, passwordMd5, request);
	}
}
