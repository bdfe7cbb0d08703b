// Stands in for the maker's player SDK: a device stream (live or a record) at an RTSP address.
package com.mm.Api;

public class RTSPCamera extends Camera {
	public void setRtspURL(String url) {
		mUrl = url;
	}

	public void setPlayBack(boolean playBack) {
		mPlayBack = playBack;
	}

	// The stand-in streams are not encrypted: nothing to do with the key.
	public void setEncrypt(boolean encrypt) {
	}

	public void setPsk(String psk) {
	}
}
