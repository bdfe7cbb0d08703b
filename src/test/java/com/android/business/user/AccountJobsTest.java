package com.android.business.user;

import static com.android.business.Calls.error;
import static com.android.business.Calls.ok;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.android.business.TestApplication;
import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.ClientLoginInfo;
import com.android.business.entity.UserInfo;
import com.example.dhcommonlib.util.PreferencesHelper;
import com.hsview.client.cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

/** Account jobs (J1-J10) through the proxies, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AccountJobsTest {
	private static final String PW = "abc123", NEW_PW = "xyz789";
	private final String id = String.format("%08d", new Random().nextInt(100000000));
	private final String name = "user" + id, phone = "138" + id;
	private final UserModuleProxy users = UserModuleProxy.instance();
	private final CommonModuleProxy common = CommonModuleProxy.instance();

	private String sendCode(String to) {
		assertEquals(true, ok(h -> common.getValidCode(to, h)));
		return CloudServer.instance().validCode(to);
	}

	private void register(String user, String tel) {
		String code = sendCode(tel);
		assertEquals(true, ok(h -> users.registered(user, PW, user, tel, code, h)));
	}

	@Test
	public void registerWithSmsCode() {
		assertEquals(false, ok(h -> users.asynIsExist(name, h)));
		String code = sendCode(phone);
		assertEquals(2003, error(h -> common.verifyValidCode(phone, "x", h)));
		assertEquals(true, ok(h -> common.verifyValidCode(phone, code, h)));
		assertEquals(2003, error(h -> users.registered(name, PW, name, phone, "x", h)));
		assertEquals(true, ok(h -> users.registered(name, PW, name, phone, code, h)));
		assertEquals(true, ok(h -> users.asynIsExist(phone, h)));
		assertEquals(name, ((UserInfo) ok(h -> users.getUserInfo(h))).getName());
	}

	@Test
	public void registerRefusesTakenNameOrPhone() {
		register(name, phone);
		String otherPhone = "139" + id, code = sendCode(otherPhone);
		assertEquals(2001, error(h -> users.registered(name, PW, name, otherPhone, code, h)));
		String code2 = sendCode(phone);
		assertEquals(2002, error(h -> users.registered("other" + id, PW, "other", phone, code2, h)));
	}

	@Test
	public void logInByNameOrPhone() {
		register(name, phone);
		assertEquals(phone, ((UserInfo) ok(h -> users.asynLogin(name, PW, h))).getPhoneNumber());
		assertEquals(name, ((UserInfo) ok(h -> users.asynLogin(phone, PW, h))).getName());
		@SuppressWarnings("unchecked")
		List<ClientLoginInfo> logins = (List<ClientLoginInfo>) ok(h -> users.getClientLoginInfo(2, h));
		assertEquals(2, logins.size());
		assertEquals(Build.MODEL, logins.get(1).getClientName());
		assertEquals(2010, error(h -> users.asynLogin(name, "wrong1", h)));
		assertEquals(2015, error(h -> users.asynLogin("nobody" + id, PW, h)));
		assertEquals(3, error(h -> common.feedback("hello", h)));
	}

	@Test
	public void restoreCachedLoginUntilItExpires() {
		register(name, phone);
		assertEquals(true, ok(h -> users.isInit(h)));
		PreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).set(UserManager.USER_LAST_LOGINTIME_HELP,
				System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
		assertEquals(2016, error(h -> users.isInit(h)));
	}

	@Test
	public void logOutForgetsCachedPassword() {
		register(name, phone);
		assertEquals(true, ok(h -> users.asynLogout(h)));
		assertEquals(false, ok(h -> users.isInit(h)));
	}

	@Test
	public void resetForgottenPassword() {
		register(name, phone);
		String code = sendCode(phone);
		assertEquals(2003, error(h -> users.resetPassword(phone, "x", NEW_PW, h)));
		assertEquals(true, ok(h -> users.resetPassword(phone, code, NEW_PW, h)));
		assertEquals(2010, error(h -> users.asynLogin(name, PW, h)));
		ok(h -> users.asynLogin(name, NEW_PW, h));
	}

	@Test
	public void changePassword() {
		register(name, phone);
		assertEquals(2014, error(h -> users.updatePassword("wrong1", NEW_PW, h)));
		assertEquals(true, ok(h -> users.updatePassword(PW, NEW_PW, h)));
		assertEquals(true, ok(h -> common.feedback("still in session", h)));
		assertEquals(2010, error(h -> users.asynLogin(name, PW, h)));
		ok(h -> users.asynLogin(name, NEW_PW, h));
	}

	@Test
	public void changePhoneNumberWithBothCodes() {
		register(name, phone);
		String taken = "137" + id, newPhone = "139" + id;
		register("other" + id, taken);
		ok(h -> users.asynLogin(name, PW, h));
		String oldCode = sendCode(phone);
		assertEquals(true, ok(h -> common.verifyValidCode(phone, oldCode, h)));
		String takenCode = sendCode(taken);
		assertEquals(2002, error(h -> users.updatePhone(taken, takenCode, oldCode, h)));
		String newCode = sendCode(newPhone);
		assertEquals(2003, error(h -> users.updatePhone(newPhone, newCode, "x", h)));
		assertEquals(true, ok(h -> users.updatePhone(newPhone, newCode, oldCode, h)));
		assertEquals(newPhone, ((UserInfo) ok(h -> users.getUserInfo(h))).getPhoneNumber());
		assertEquals(false, ok(h -> users.asynIsExist(phone, h)));
		assertEquals(name, ((UserInfo) ok(h -> users.asynLogin(newPhone, PW, h))).getName());
	}

	@Test
	public void updateAvatar() throws Exception {
		register(name, phone);
		byte[] picture = {(byte) 0xff, (byte) 0xd8, 1, 2, 3};
		String url = (String) ok(h -> users.updateUserIcon(picture, h));
		assertTrue(url, url.startsWith("file://"));
		assertArrayEquals(picture, Files.readAllBytes(new File(url.substring(7)).toPath()));
		assertEquals(url, ((UserInfo) ok(h -> users.getUserInfo(h))).getHeadIconUrl());
		assertEquals(url, ((UserInfo) ok(h -> users.asynLogin(name, PW, h))).getHeadIconUrl());
	}

	@Test
	public void pushSubscriptionIsOnAfterFirstLoginAndSwitches() {
		register(name, phone);
		assertEquals(true, ok(h -> users.getSubscribeMessageState(h)));
		assertEquals(true, ok(h -> users.setSubscribeMessageState(false, h)));
		assertEquals(false, ok(h -> users.getSubscribeMessageState(h)));
	}

	@Test
	public void sendFeedback() {
		register(name, phone);
		assertEquals(true, ok(h -> common.feedback("画面很清楚", h)));
	}
}
