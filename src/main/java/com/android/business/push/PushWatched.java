/*
 * Subject side of push delivery: watchers are added or removed with a boolean result, and
 * notifyWatchers hands each push to them.
 */
package com.android.business.push;

import android.content.Context;
import android.content.Intent;

/**
 * 推送被观察者
 */
public interface PushWatched {
	boolean addWatcher(PushWatcher pushWatcher);

	boolean removeWatcher(PushWatcher pushWatcher);

	void notifyWatchers(Context context, Intent intent, String message);
}
