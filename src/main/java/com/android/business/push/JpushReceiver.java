/*
 * Reacts only to JPush custom-message broadcasts, forwarding the context, intent and message text
 * to the shared JpushWatched instance. It ignores all other actions.
 */
package com.android.business.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收Jpush消息并通知观察者
 */
public class JpushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// The message extra is passed as read, so it is null if the intent lacks it.
			JpushWatched.getInstance().notifyWatchers(context, intent,
					intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
		}
	}
}
