package com.mm.android.commonlib.scancode;

public interface ScanResultCallBack {
	/** The text of a scanned code, on the main thread. */
	void callBack(String result);
}
