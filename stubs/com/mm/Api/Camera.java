// Stands in for the maker's player SDK: a source that a play window plays.
package com.mm.Api;

public abstract class Camera {
	protected String mUrl;
	protected boolean mPlayBack;

	public String getUrl() {
		return mUrl;
	}

	public boolean isPlayBack() {
		return mPlayBack;
	}
}
