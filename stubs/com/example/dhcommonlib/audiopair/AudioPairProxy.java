// Stands in for the maker's sound-wave pairing: the camera that hears the wave joins the given
// Wi-Fi in the cloud stand-in; the sign is 12345 when it joined, 12346 when it could not.
package com.example.dhcommonlib.audiopair;

import android.content.Context;
import android.os.Handler;

import com.hsview.client.cloud.CloudServer;

public class AudioPairProxy {
	private static final int HEARD = 12345;
	private static final int FAILED = 12346;
	private int mRun;
	private int mResult;
	private Handler mSignHandler;

	public synchronized void playAudioData(final String ssid, final String pwd, String capabilities, final String sn,
			Context context, Handler handler) {
		final int run = ++mRun;
		mResult = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean joined = CloudServer.instance().deviceJoinNetwork(sn, ssid, pwd);
				finish(run, joined ? HEARD : FAILED);
			}
		}).start();
	}

	private synchronized void finish(int run, int result) {
		if (run == mRun) {
			mResult = result;
			post();
		}
	}

	public synchronized void hasReceiveSign(Handler handler) {
		mSignHandler = handler;
		post();
	}

	private void post() {
		if (mResult != 0 && mSignHandler != null) {
			mSignHandler.sendEmptyMessage(mResult);
			mResult = 0;
		}
	}

	public synchronized void stopAudioData() {
		mRun++;
		mResult = 0;
	}
}
