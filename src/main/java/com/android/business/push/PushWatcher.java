/*
 * Callback for one push message; an implementation may throw BusinessException to report a failed
 * handling.
 */
package com.android.business.push;

import android.content.Context;
import android.content.Intent;

import com.android.business.exception.BusinessException;

/**
 * 推送观察者
 */
public interface PushWatcher {
	void notify(Context context, Intent intent, String message) throws BusinessException;
}
