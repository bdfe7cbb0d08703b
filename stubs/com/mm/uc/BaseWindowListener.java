// Stands in for the maker's play window listener with every callback empty.
package com.mm.uc;

import com.mm.Api.Time;

public class BaseWindowListener implements IWindowListener {
	public void onStreamStartRequest(int winIndex) {
	}

	public void onPlayReady(int winIndex) {
	}

	public void onStreamPlayed(int winIndex) {
	}

	public void onPlayerResult(int winIndex, int code, int type) {
	}

	public void onReceiveData(int winIndex, int len) {
	}

	public void onPlayerTime(int winIndex, Time time) {
	}

	public void onPlayFinished(int winIndex) {
	}

	public void onNetworkDisconnected(int winIndex) {
	}

	public void onWindowSelected(int winIndex) {
	}

	public void onSlippingEnd(Direction dir) {
	}

	public void onPTZZoomEnd(int winIndex, ZoomType zoomType) {
	}

	public boolean onWindowLongPressBegin(int winIndex, Direction dir) {
		return false;
	}

	public boolean onWindowLongPressEnd(int winIndex, Direction dir) {
		return false;
	}

	public boolean onTranslateBegin(int winIndex) {
		return false;
	}

	public void onTranslate(int winIndex, float dx, float dy) {
	}

	public boolean onTranslateEnd(int winIndex) {
		return false;
	}
}
