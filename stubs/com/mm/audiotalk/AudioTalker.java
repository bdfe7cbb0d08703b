// Stands in for the maker's talk SDK: opens the talk to the target (ready is reported on the main
// thread) and samples the microphone; the stand-in device plays nothing back.
package com.mm.audiotalk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mm.audiotalk.target.RTSPTalkTarget;

public class AudioTalker {
	private final RTSPTalkTarget mTarget;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ITalkerListerner mListener;
	private AudioRecord mRecord;

	public AudioTalker(RTSPTalkTarget target) {
		mTarget = target;
	}

	public void setListener(ITalkerListerner listener) {
		mListener = listener;
	}

	public int startTalk() {
		if (TextUtils.isEmpty(mTarget.getUrl())) {
			return 0;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onTalkPlayReady();
				}
			}
		});
		return 1;
	}

	public int startSampleAudio() {
		int rate = mTarget.getSampleRate();
		int size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		try {
			mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(size, rate / 5));
			mRecord.startRecording();
		} catch (RuntimeException e) {
			stopSampleAudio();
			return 0;
		}
		return mRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING ? 1 : 0;
	}

	public void stopTalk() {
		mHandler.removeCallbacksAndMessages(null);
	}

	public void stopSampleAudio() {
		if (mRecord != null) {
			mRecord.release();
			mRecord = null;
		}
	}

	public void destroy() {
		stopTalk();
		stopSampleAudio();
		mListener = null;
	}
}
