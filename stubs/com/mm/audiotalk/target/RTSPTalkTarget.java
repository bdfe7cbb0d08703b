// Stands in for the maker's talk SDK target: the device's talk address and the audio format.
package com.mm.audiotalk.target;

public class RTSPTalkTarget {
	private String mUrl;
	private int mSampleRate = 8000;

	public void setUrl(String url) {
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setSampleRate(int sampleRate) {
		mSampleRate = sampleRate;
	}

	public int getSampleRate() {
		return mSampleRate;
	}

	// The stand-in device takes plain 16-bit PCM: encryption, depth, packing and encoding need no work.
	public void setEncrypt(boolean encrypt) {
	}

	public void setPsk(String psk) {
	}

	public void setSampleDepth(int depth) {
	}

	public void setPackType(int type) {
	}

	public void setEncodeType(int type) {
	}
}
