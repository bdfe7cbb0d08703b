/*
 * Keeps the list of PushWatcher listeners and passes each push message on to all of them. Only one
 * instance exists; the holder class creates it on the first getInstance call. Add, remove and
 * notify all synchronize on the same lock object, so the list never changes while a notification
 * loop is walking it.
 */
package com.android.business.push;

import android.content.Context;
import android.content.Intent;

import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Jpush接收器
 */
public class JpushWatched implements PushWatched {
	private String TAG = "JpushWatched";
	private List<PushWatcher> list = new ArrayList<PushWatcher>();
	private byte[] lock = new byte[0];
	/**
	 * 单例模式
	 */
	private static class Instance {
		static JpushWatched instance = new JpushWatched();
	}

	private JpushWatched() {

	}

	protected static JpushWatched getInstance() {
		return Instance.instance;
	}


	@Override
	public boolean addWatcher(PushWatcher pushWatcher) {
		LogHelper.d(TAG,"add a PushWatcher:"+pushWatcher.toString());
		synchronized (lock) {
			boolean result = true;
			// A watcher that is already in the list (by equals) is not added again, and the call
			// still returns true.
			if(!list.contains(pushWatcher)){
				result = list.add(pushWatcher);
			}
			return result;
		}
	}

	@Override
	public boolean removeWatcher(PushWatcher pushWatcher) {
		LogHelper.d(TAG,"remove a PushWatcher:"+pushWatcher.toString());
		synchronized (lock) {
			boolean result = list.remove(pushWatcher);
			return result;
		}
	}

	@Override
	public void notifyWatchers(Context context, Intent intent, String message) {
		synchronized (lock) {
			for (PushWatcher watecher : list) 				
				try {
					watecher.notify(context,intent,message);
				} catch (BusinessException e) {
					e.printStackTrace();
				}
		}
	}
}
