// Stands in for the maker's common library sound effect player (SoundPool underneath).
package com.example.dhcommonlib.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class MusicTool {
	private final Context mContext;
	private final SoundPool mPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	private final SparseIntArray mSounds = new SparseIntArray();

	public MusicTool(Context context) {
		mContext = context.getApplicationContext();
	}

	public void SetRes(int index, int rawRes) {
		mSounds.put(index, mPool.load(mContext, rawRes, 1));
	}

	public void playSound(int index, int loop) {
		mPool.play(mSounds.get(index), 1f, 1f, 1, loop, 1f);
	}

	public void clear() {
		mPool.release();
	}
}
