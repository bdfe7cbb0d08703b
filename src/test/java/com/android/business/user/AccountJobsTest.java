/*
 * Registration and logout rules are checked by calling the user and common module proxies
 * directly, with no screens involved. Each call is wrapped in ok or error: they pass in the
 * callback h and return the value or the failure code it delivers. Each instance draws a random
 * eight-digit id, so its names and phones differ from those of earlier runs against the same
 * server.
 */
package com.android.business.user;

import static com.android.business.Calls.error;
import static com.android.business.Calls.ok;
import static org.junit.Assert.assertEquals;

import com.android.business.TestApplication;
import com.android.business.common.CommonModuleProxy;
import com.hsview.client.cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Random;

/** Account rules that the screens do not reach, through the proxies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AccountJobsTest {
	private static final String PW = "abc123";
	/**
	 * nextInt gives 0 to 99999999 and %08d zero-pads it, so 4217 becomes 00004217, giving name
	 * user00004217 and the eleven-digit phone 13800004217.
	 */
	private final String id = String.format("%08d", new Random().nextInt(100000000));
	private final String name = "user" + id, phone = "138" + id;
	private final UserModuleProxy users = UserModuleProxy.instance();
	private final CommonModuleProxy common = CommonModuleProxy.instance();

	private String sendCode(String to) {
		// Asks the server to send a code to the number, then reads that code back from CloudServer
		// so registration can use it.
		assertEquals(true, ok(h -> common.getValidCode(to, h)));
		return CloudServer.instance().validCode(to);
	}

	private void register(String user, String tel) {
		String code = sendCode(tel);
		assertEquals(true, ok(h -> users.registered(user, PW, user, tel, code, h)));
	}

	@Test
	public void registerRefusesTakenNameOrPhone() {
		register(name, phone);
		String otherPhone = "139" + id, code = sendCode(otherPhone);
		// Same user name but a new phone and a fresh code, so the only clash is the name; this
		// refusal is expected to carry 2001.
		assertEquals(2001, error(h -> users.registered(name, PW, name, otherPhone, code, h)));
		String code2 = sendCode(phone);
		// A new name with the already registered phone is refused with a different code, 2002.
		assertEquals(2002, error(h -> users.registered("other" + id, PW, "other", phone, code2, h)));
	}

	@Test
	public void logOutForgetsCachedPassword() {
		register(name, phone);
		assertEquals(true, ok(h -> users.asynLogout(h)));
		// Right after logging out, isInit is expected to report false through the callback.
		assertEquals(false, ok(h -> users.isInit(h)));
	}

}
