// Stands in for the maker's smart-config (LAN) pairing: the camera that catches the packets joins
// the given Wi-Fi in the cloud stand-in and signs 22345; a camera that cannot join stays silent.
package com.example.dhcommonlib.smartConfig;

import android.os.Handler;
import android.os.SystemClock;

import com.hsview.client.cloud.CloudServer;

public class LinkIPCProxy {
	private static final int JOINED = 22345;
	private final int mTimeoutMs;
	private int mRun;
	private String mJoinedSn;
	private String mSignSn;
	private Handler mSignHandler;

	public LinkIPCProxy(int timeoutMs) {
		mTimeoutMs = timeoutMs;
	}

	public synchronized void start(final String ssid, final String pwd, String capabilities, final String sn) {
		final int run = ++mRun;
		final long deadline = SystemClock.uptimeMillis() + mTimeoutMs;
		mJoinedSn = null;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (CloudServer.instance().deviceJoinNetwork(sn, ssid, pwd) && SystemClock.uptimeMillis() <= deadline) {
					joined(run, sn);
				}
			}
		}).start();
	}

	private synchronized void joined(int run, String sn) {
		if (run == mRun) {
			mJoinedSn = sn;
			post();
		}
	}

	public synchronized void hasReceiveSign(String sn, Handler handler) {
		mSignSn = sn;
		mSignHandler = handler;
		post();
	}

	private void post() {
		if (mJoinedSn != null && mJoinedSn.equals(mSignSn) && mSignHandler != null) {
			mSignHandler.sendEmptyMessage(JOINED);
			mJoinedSn = null;
		}
	}

	public synchronized void stop() {
		mRun++;
		mJoinedSn = null;
	}
}
