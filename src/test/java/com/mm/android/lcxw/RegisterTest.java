/*
 * Drives registration and password reset through the real screens under Robolectric, using the
 * Screens helpers to type, click and wait. Each step triggers one validation failure and waits for
 * its toast before the next step fixes it. The SMS code is read back from
 * CloudServer.instance().validCode rather than typed by hand. Fresh numbers here start with "139"
 * and accounts from newAccount use "138", so a fresh phone never matches an existing account's
 * phone.
 */
package com.mm.android.lcxw;

import static com.mm.android.lcxw.Screens.click;
import static com.mm.android.lcxw.Screens.newAccount;
import static com.mm.android.lcxw.Screens.next;
import static com.mm.android.lcxw.Screens.open;
import static com.mm.android.lcxw.Screens.phone;
import static com.mm.android.lcxw.Screens.started;
import static com.mm.android.lcxw.Screens.toast;
import static com.mm.android.lcxw.Screens.type;
import static com.mm.android.lcxw.Screens.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.hsview.client.cloud.CloudServer;
import com.mm.android.lcxw.login.ForgetPwdActivity;
import com.mm.android.lcxw.login.LoginActivity;
import com.mm.android.lcxw.main.MainActivity;
import com.mm.android.lcxw.register.RegisterActivity;
import com.mm.android.lcxw.register.RegisterProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Random;

/** Register with an SMS code, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * Zero-padded eight digits, so a nextInt of 4217 gives "00004217", the name "new00004217" and
	 * the phone "13900004217".
	 */
	private final String id = String.format("%08d", new Random().nextInt(100000000));

	/** Types into a field and moves the focus on, as a user does; the field is checked on leaving it. */
	private static void fill(Activity screen, int id, String text, int nextId) {
		screen.findViewById(id).requestFocus();
		type(screen, id, text);
		screen.findViewById(nextId).requestFocus();
		// Runs what the focus change posted to the main looper, so a toast from the field check is
		// already queued when the caller waits for it.
		ShadowLooper.idleMainLooper();
	}

	private static String sentCode(String phone) {
		// until takes only a boolean, so the code is read a second time once it exists; no code
		// within 10 s fails the test.
		until(() -> CloudServer.instance().validCode(phone) != null);
		return CloudServer.instance().validCode(phone);
	}

	@Test
	public void registerWithSmsCode() {
		// taken is an existing account, used to hit the name-taken and phone-taken checks;
		// phone(taken) gives its "138" number.
		String taken = newAccount(), name = "new" + id, phone = "139" + id;
		LoginActivity login = open(LoginActivity.class, new Intent());
		click(login, R.id.login_register);
		RegisterActivity register = next(RegisterActivity.class);
		click(register, R.id.title_right_img);
		toast(R.string.login_register_username_null);
		// Three letters trip the length rule.
		fill(register, R.id.register_user, "abc", R.id.register_phone);
		toast(R.string.account_manage_username_tip_length);
		fill(register, R.id.register_user, taken, R.id.register_phone);
		toast(R.string.account_manage_account_registered);
		fill(register, R.id.register_user, name, R.id.register_phone);
		type(register, R.id.register_phone, phone(taken));
		click(register, R.id.register_gain_identifyingcode);
		toast(R.string.account_manage_phonenumber_registered);
		type(register, R.id.register_phone, phone);
		click(register, R.id.register_gain_identifyingcode);
		String code = sentCode(phone);
		// Chooses whichever of "000000" and "111111" differs from the real code, so the entry is
		// wrong even when the server sent "000000".
		fill(register, R.id.register_identifyingcode, "000000".equals(code) ? "111111" : "000000", R.id.register_password);
		toast(R.string.bec_user_valid_error);
		fill(register, R.id.register_identifyingcode, code, R.id.register_password);
		type(register, R.id.register_password, Screens.PASSWORD);
		click(register, R.id.title_right_img);
		toast(R.string.login_register_agree_service_agreement);
		click(register, R.id.protocol_url);
		next(RegisterProtocolActivity.class);
		// The protocol box may return false from performClick; click accepts that because the box
		// is Checkable.
		click(register, R.id.protocol);
		click(register, R.id.title_right_img);
		toast(R.string.login_register_success);
		next(MainActivity.class);
	}

	@Test
	public void resetForgottenPassword() {
		// An existing account, which gets a "138" phone and PASSWORD.
		String name = newAccount();
		LoginActivity login = open(LoginActivity.class, new Intent());
		click(login, R.id.login_forget_password);
		ForgetPwdActivity forget = next(ForgetPwdActivity.class);
		click(forget, R.id.title_right_img);
		toast(R.string.login_register_phonenumber_null);
		// A "139" number belongs to no account, so asking for a code fails.
		type(forget, R.id.register_phone, "139" + id);
		click(forget, R.id.register_gain_identifyingcode);
		toast(R.string.bec_user_phone_exist_false);
		type(forget, R.id.register_phone, phone(name));
		click(forget, R.id.register_gain_identifyingcode);
		String code = sentCode(phone(name));
		fill(forget, R.id.register_identifyingcode, code, R.id.register_password);
		type(forget, R.id.register_password, "xyz789");
		click(forget, R.id.title_right_img);
		toast(R.string.login_register_password_updata_success);
		// Checks only which screen was started, without opening it; the fresh Login below proves
		// that the new password was stored.
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());

		login = open(LoginActivity.class, new Intent());
		type(login, R.id.login_username, name);
		type(login, R.id.login_password, "xyz789");
		click(login, R.id.login_login);
		next(MainActivity.class);
	}
}
