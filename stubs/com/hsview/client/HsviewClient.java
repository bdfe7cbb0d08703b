// Stands in for the cloud client library's HTTP client; requests go to the in-process CloudServer.
package com.hsview.client;

import com.hsview.client.cloud.CloudServer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HsviewClient {
	private volatile String host, user, passwordMd5;

	public void setHost(String host) {
		this.host = host;
	}

	public void setAuth(String user, String password) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
			setAuthWithMd5(user, String.format("%032x", new BigInteger(1, d)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void setAuthWithMd5(String user, String md5) {
		this.user = user;
		this.passwordMd5 = md5;
	}

	public HsviewResponse request(HsviewRequest request, int timeoutMs) throws IOException {
		return CloudServer.instance().handle(host, user, passwordMd5, request);
	}
}
