/*
 * Constructing a subclass submits doBusiness to one shared cached thread pool at once. Only
 * failures are posted here, as what=2 with the BusinessException code, or 1 for any other
 * Exception. A successful doBusiness must therefore send its own success message.
 */
package com.android.business.common;

import com.android.business.exception.BusinessException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 构造即在线程池中执行 doBusiness; 异常以 what=2, arg1=错误码 回调.
 */
public abstract class BaseRunnable {
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	protected BaseHandler mBaseHandler;

	public BaseRunnable(BaseHandler handler) {
		mBaseHandler = handler;
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				int code;
				try {
					doBusiness();
					return;
				} catch (BusinessException e) {
					code = e.errorCode;
				} catch (Exception e) {
					e.printStackTrace();
					code = 1;
				}
				mBaseHandler.obtainMessage(2, code, 0).sendToTarget();
			}
		});
	}

	public abstract void doBusiness() throws BusinessException;
}
