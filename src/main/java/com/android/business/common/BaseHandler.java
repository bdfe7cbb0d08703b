/*
 * Runs business callbacks on the main looper. handleMessage drops every message once cancle has
 * run, and sends auth failures to authError before handleBusiness.
 */
package com.android.business.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 业务回调: what=1 成功 (arg1=0, obj=结果), what=2 失败 (arg1=错误码). 运行在主线程.
 */
public abstract class BaseHandler extends Handler {
	/**
	 * Volatile so that a cancle made on another thread is seen by the main thread's next
	 * handleMessage.
	 */
	private volatile boolean canRun = true;

	public BaseHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (!canRun) {
			return;
		}
		// 认证失败: 3, 2010, 2015
		if (msg.what == 2 && (msg.arg1 == 3 || msg.arg1 == 2010 || msg.arg1 == 2015)) {
			authError(msg);
		}
		handleBusiness(msg);
	}

	public abstract void handleBusiness(Message msg);

	public void authError(Message msg) {
	}

	public boolean canRun() {
		return canRun;
	}

	/** 取消后不再回调 */
	public void cancle() {
		canRun = false;
	}
}
