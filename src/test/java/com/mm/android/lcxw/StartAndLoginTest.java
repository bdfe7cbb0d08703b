/*
 * Checks where the splash sends the user and how the Login screen behaves. The first open shows a
 * guide whose start button appears only on its last page and leads to Login. Later opens go to
 * Login until an account exists, then to Main, then to Login again once the last login is more
 * than 30 days old. Login rejects empty fields and a wrong password, each with its own toast. A
 * hidden host field, shown by a broadcast, sets CommonModuleProxy's host as the user types.
 */
package com.mm.android.lcxw;

import static com.mm.android.lcxw.Screens.PASSWORD;
import static com.mm.android.lcxw.Screens.click;
import static com.mm.android.lcxw.Screens.newAccount;
import static com.mm.android.lcxw.Screens.next;
import static com.mm.android.lcxw.Screens.open;
import static com.mm.android.lcxw.Screens.toast;
import static com.mm.android.lcxw.Screens.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.business.common.CommonModuleProxy;
import com.android.business.user.UserManager;
import com.example.dhcommonlib.util.PreferencesHelper;
import com.mm.android.lcxw.login.LoginActivity;
import com.mm.android.lcxw.main.MainActivity;
import com.mm.android.lcxw.splash.SplashActivity;
import com.mm.android.lcxw.splash.ViewPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Start and guide, then cached login (30 days) or Login; log in; the hidden host field. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

	private static void splash() {
		open(SplashActivity.class, new Intent());
		// Runs the splash's delayed work so its next screen has been started before next reads it.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	@Test
	public void firstOpenGuideThenLaterOpensByCachedLogin() {
		splash();
		ViewPagerActivity guide = next(ViewPagerActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_pager);
		View start = guide.findViewById(R.id.guide_start);
		assertEquals(View.GONE, start.getVisibility());
		// The adapter's count minus one is the last page, the only one on which the start button
		// shows.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, start.getVisibility());
		click(guide, R.id.guide_start);
		next(LoginActivity.class);

		// This open finds no guide, so the guide appears only on a first open.
		splash();
		next(LoginActivity.class);
		newAccount();
		// After newAccount registers through UserModuleProxy, the test expects the splash to skip
		// Login.
		splash();
		next(MainActivity.class);
		// 31L keeps the product a long: 31 × 24 × 3600 × 1000 = 2,678,400,000 ms, which would
		// overflow an int. One day past the limit sends the next open back to Login.
		PreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).set(UserManager.USER_LAST_LOGINTIME_HELP,
				System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
		splash();
		next(LoginActivity.class);
	}

	@Test
	public void logInChecksFieldsAndPassword() {
		String name = newAccount();
		LoginActivity login = open(LoginActivity.class, new Intent());
		// Login is prefilled with the account just registered.
		assertEquals(name, ((TextView) login.findViewById(R.id.login_username)).getText().toString());
		type(login, R.id.login_username, "");
		click(login, R.id.login_login);
		toast(R.string.login_register_username_null);
		type(login, R.id.login_username, name);
		click(login, R.id.login_login);
		toast(R.string.login_register_password_null);
		type(login, R.id.login_password, "wrong1");
		click(login, R.id.login_login);
		toast(R.string.bec_user_password_error);
		type(login, R.id.login_password, PASSWORD);
		click(login, R.id.login_login);
		next(MainActivity.class);
	}

	@Test
	public void hiddenHostFieldSetsTheHost() {
		String name = newAccount();
		LoginActivity login = open(LoginActivity.class, new Intent());
		View url = login.findViewById(R.id.login_url);
		assertEquals(View.GONE, url.getVisibility());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(LoginActivity.isIpVisableAction).putExtra("IsIpVisable", true));
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, url.getVisibility());
		// The padded text shows that the host is trimmed, and that it is set while typing, with no
		// click needed.
		type(login, R.id.login_url, " cloud.local ");
		assertEquals("cloud.local", CommonModuleProxy.instance().getHost());
		login = open(LoginActivity.class, new Intent());
		// Visibility carries over to a new Login screen, so the broadcast's effect is stored
		// beyond one activity.
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_url).getVisibility());
		type(login, R.id.login_username, name);
		type(login, R.id.login_password, PASSWORD);
		click(login, R.id.login_login);
		// The test expects logging in against "cloud.local" to time out, and logging in against
		// "localhost" to reach Main.
		toast(R.string.bec_common_timeout);
		type(login, R.id.login_url, "localhost");
		click(login, R.id.login_login);
		next(MainActivity.class);
	}
}
