package com.mm.android.lcxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.business.common.BaseHandler;
import com.android.business.common.CommonModuleProxy;
import com.android.business.user.UserModuleProxy;
import com.hsview.client.cloud.CloudServer;
import com.mm.android.lcxw.login.LoginActivity;
import com.mm.android.lcxw.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** What screen tests do as a user: open screens, type, click, and wait for the cloud's replies. */
public final class Screens {
	public static final String PASSWORD = "abc123";

	/** Runs the main looper while pool threads work, until done holds (at most 10 s). */
	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			LockSupport.parkNanos(2000000);
		}
	}

	/** Opens the screen that intent names, as the system would. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the next screen the app started, after checking its class. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Class<T> screen) {
		final Intent[] started = new Intent[1];
		until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		return open(screen, started[0]);
	}

	public static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	public static void click(View root, int id) {
		View v = root.findViewById(id);
		assertNotNull("no view " + id, v);
		assertTrue("can't click " + id, v.performClick());
		ShadowLooper.idleMainLooper();
	}

	public static void click(Activity screen, int id) {
		click(screen.getWindow().getDecorView(), id);
	}

	public static void type(Activity screen, int id, String text) {
		type(screen.getWindow().getDecorView(), id, text);
	}

	/** Waits for a toast with the given text. */
	public static void toast(int text) {
		String want = RuntimeEnvironment.getApplication().getString(text);
		until(() -> want.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A new account in the cloud stand-in, registered as the app does; returns its user name. */
	public static String newAccount() {
		String id = String.format("%08d", new Random().nextInt(100000000)), phone = "138" + id;
		wait(h -> CommonModuleProxy.instance().getValidCode(phone, h));
		wait(h -> UserModuleProxy.instance().registered("user" + id, PASSWORD, "user" + id, phone, CloudServer.instance().validCode(phone), h));
		return "user" + id;
	}

	private static void wait(java.util.function.Consumer<BaseHandler> call) {
		final int[] code = { -1 };
		call.accept(new BaseHandler() {
			@Override
			public void handleBusiness(android.os.Message msg) {
				code[0] = msg.arg1;
			}
		});
		until(() -> code[0] != -1);
		assertEquals(0, code[0]);
	}

	/** Logs a new account in through the Login screen and opens Main. */
	public static MainActivity logIn() {
		String name = newAccount();
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.login_username, name);
		type(login, R.id.login_password, PASSWORD);
		click(login, R.id.login_login);
		return next(MainActivity.class);
	}
}
