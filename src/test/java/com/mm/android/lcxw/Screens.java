package com.mm.android.lcxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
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

	/** Opens the screen that intent names, as the system would: with a parcelled copy of it. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return Robolectric.buildActivity(screen, copy).setup().get();
	}

	/** Waits for the next activity the app starts and returns its intent. */
	public static Intent started() {
		final Intent[] started = new Intent[1];
		until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Opens the next screen the app started, after checking its class. */
	public static <T extends Activity> T next(Class<T> screen) {
		Intent started = started();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return open(screen, started);
	}

	public static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	public static void click(View root, int id) {
		View v = root.findViewById(id);
		assertNotNull("no view " + id, v);
		assertTrue("disabled " + id, v.isEnabled());
		assertTrue("can't click " + id, v.performClick() || v instanceof android.widget.Checkable);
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
		toast(RuntimeEnvironment.getApplication().getString(text));
	}

	/** Waits for a toast that shows text (plain, or in MyToast's own text view), then forgets the toasts shown. */
	public static void toast(String text) {
		until(() -> ShadowToast.showedToast(text) || shown(text::equals));
		ShadowToast.reset();
	}

	/** True if a toast with its own text view has shown a text that matches. */
	public static boolean shown(java.util.function.Predicate<String> text) {
		for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			if (t.getView() instanceof TextView && text.test(((TextView) t.getView()).getText().toString())) {
				return true;
			}
		}
		return false;
	}

	/** A new account in the cloud stand-in, registered as the app does; returns its user name. */
	public static String newAccount() {
		String id = String.format("%08d", new Random().nextInt(100000000)), phone = "138" + id;
		wait(h -> CommonModuleProxy.instance().getValidCode(phone, h));
		wait(h -> UserModuleProxy.instance().registered("user" + id, PASSWORD, "user" + id, phone, CloudServer.instance().validCode(phone), h));
		return "user" + id;
	}

	/** The phone number newAccount gave the account name. */
	public static String phone(String name) {
		return "138" + name.substring(4);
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
		return logIn(newAccount());
	}

	/** Logs the account name in through the Login screen and opens Main. */
	public static MainActivity logIn(String name) {
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.login_username, name);
		type(login, R.id.login_password, PASSWORD);
		click(login, R.id.login_login);
		return next(MainActivity.class);
	}

	/** Like until, and lets the main looper's clock run on in 100 ms steps (players, timers). */
	public static void passing(BooleanSupplier done) {
		until(() -> {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			return done.getAsBoolean();
		});
	}

	/** Logs in and waits for the camera list to load and show its rows (its first rows come from the cache). */
	public static android.widget.ListView cameras(String name) {
		View tab = logIn(name).fragmentList.get(0).getView();
		android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) tab.findViewById(R.id.camera_list)).getRefreshableView();
		passing(() -> tab.findViewById(R.id.camera_load_progress).getVisibility() == View.GONE && list.getChildCount() > 1);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		return list;
	}
}
