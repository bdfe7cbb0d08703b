package com.android.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Message;

import com.android.business.common.BaseHandler;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

/** Calls a proxy as the app does and waits for the message its handler gets on the main looper. */
public final class Calls {

	public static Message call(Consumer<BaseHandler> start) {
		final Message[] got = new Message[1];
		start.accept(new BaseHandler() {
			@Override
			public void handleBusiness(Message msg) {
				got[0] = Message.obtain(msg);
			}
		});
		long end = System.currentTimeMillis() + 10000;
		while (got[0] == null && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			LockSupport.parkNanos(1000000);
		}
		assertNotNull("no reply", got[0]);
		return got[0];
	}

	/** The result of a call that must succeed. */
	public static Object ok(Consumer<BaseHandler> start) {
		Message m = call(start);
		assertEquals("error code", 0, m.arg1);
		assertEquals(1, m.what);
		return m.obj;
	}

	/** The error code of a call that must fail. */
	public static int error(Consumer<BaseHandler> start) {
		Message m = call(start);
		assertEquals(2, m.what);
		return m.arg1;
	}
}
