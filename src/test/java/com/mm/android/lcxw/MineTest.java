/*
 * Tests of the Mine tab and the account screens it opens, each run against a fresh account made
 * before the test. openMine logs in and waits until the page has loaded the user, filling main and
 * mine. openAccount builds on openMine, so one of them must run before those fields are used. Some
 * tests read or change account records and codes directly on the in-process CloudServer, under its
 * instance lock, to see what the app stored or to force a server-side result. Password and phone
 * changes are proven by a new login with the new value.
 */
package com.mm.android.lcxw;

import static com.mm.android.lcxw.Screens.PASSWORD;
import static com.mm.android.lcxw.Screens.click;
import static com.mm.android.lcxw.Screens.logIn;
import static com.mm.android.lcxw.Screens.newAccount;
import static com.mm.android.lcxw.Screens.next;
import static com.mm.android.lcxw.Screens.phone;
import static com.mm.android.lcxw.Screens.started;
import static com.mm.android.lcxw.Screens.toast;
import static com.mm.android.lcxw.Screens.type;
import static com.mm.android.lcxw.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hsview.client.cloud.CloudServer;
import com.mm.android.lcxw.login.LoginActivity;
import com.mm.android.lcxw.main.MainActivity;
import com.mm.android.lcxw.mine.MineAccountManageActivity;
import com.mm.android.lcxw.mine.MineChangePhoneActivity;
import com.mm.android.lcxw.mine.MineFeedbackActivity;
import com.mm.android.lcxw.mine.MineModifyPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The Mine tab: user info and push switch, account management, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
	/**
	 * Login name of this test's account, set anew before each test.
	 */
	private String name;
	/**
	 * Main activity of the latest openMine login; the logout tests check that it finishes.
	 */
	private MainActivity main;
	/**
	 * Root view of the Mine fragment, the fourth of main's fragments.
	 */
	private View mine;

	@Before
	public void account() {
		name = newAccount();
	}

	/** Logs in, opens the Mine tab and waits for the user's name and push state. */
	private void openMine() {
		main = logIn(name);
		click(main, R.id.button_mine);
		mine = main.fragmentList.get(3).getView();
		// The test waits for both the name text and the spinner to be hidden, so the push switch
		// is read only after the page has finished loading.
		until(() -> name.equals(((TextView) mine.findViewById(R.id.tv_name)).getText().toString())
				&& mine.findViewById(R.id.img_loading).getVisibility() != View.VISIBLE);
	}

	private MineAccountManageActivity openAccount() {
		openMine();
		click(mine, R.id.img_setting);
		return next(MineAccountManageActivity.class);
	}

	/**
	 * Returns a six-digit code that always differs from the valid one. For "123456" it gives
	 * "000000", and only for "000000" does it give "111111".
	 */
	private static String wrong(String code) {
		return "000000".equals(code) ? "111111" : "000000";
	}

	@Test
	public void userInfoAndPushSwitch() {
		openMine();
		CheckBox push = (CheckBox) mine.findViewById(R.id.tg_subscribe);
		// Push starts on. After the click the test waits for the switch to be enabled again before
		// reading it, then logs in anew to see that the off state was kept.
		assertTrue(push.isChecked());
		click(mine, R.id.tg_subscribe);
		until(push::isEnabled);
		assertFalse(push.isChecked());
		openMine();
		assertFalse(((CheckBox) mine.findViewById(R.id.tg_subscribe)).isChecked());
	}

	@Test
	public void changePassword() {
		click(openAccount(), R.id.layout_modify_password);
		MineModifyPasswordActivity modify = next(MineModifyPasswordActivity.class);
		// Each click comes after one more field is filled, so the checks appear in this order: old
		// password empty, new password empty, new password too short (three characters), old
		// password wrong, then success.
		click(modify, R.id.record_query_over_view);
		toast(R.string.my_modify_password_old_password_empty);
		type(modify, R.id.edt_old, "wrong1");
		click(modify, R.id.record_query_over_view);
		toast(R.string.my_modify_password_new_password_empty);
		type(modify, R.id.edt_new, "xyz");
		click(modify, R.id.record_query_over_view);
		toast(R.string.my_modify_password_too_short);
		type(modify, R.id.edt_new, "xyz789");
		click(modify, R.id.record_query_over_view);
		toast(R.string.my_prepassword_error);
		type(modify, R.id.edt_old, PASSWORD);
		click(modify, R.id.record_query_over_view);
		toast(R.string.my_modify_password_success);
		assertTrue(modify.isFinishing());
		LoginActivity login = Screens.open(LoginActivity.class, new Intent());
		type(login, R.id.login_username, name);
		type(login, R.id.login_password, "xyz789");
		click(login, R.id.login_login);
		next(MainActivity.class);
	}

	@Test
	public void changePhoneWithBothCodes() {
		// old is the account's own number, taken belongs to a second new account, and fresh is 139
		// followed by the name from its fifth character on.
		String old = phone(name), taken = phone(newAccount()), fresh = "139" + name.substring(4);
		click(openAccount(), R.id.layout_change_phone);
		MineChangePhoneActivity change = next(MineChangePhoneActivity.class);
		// The current number is shown masked as 138, four stars and its digits from the eighth on.
		assertTrue(((TextView) change.findViewById(R.id.tv_phone_number)).getText().toString().endsWith("138****" + old.substring(7)));
		click(change, R.id.btn_identifying_code);
		toast(R.string.my_change_phone_identifying_code_send_success);
		// Only the server's code for the old number opens the new-number step; the other code
		// gives the validity error.
		type(change, R.id.edt_identifying_code, wrong(CloudServer.instance().validCode(old)));
		click(change, R.id.record_query_over_view);
		toast(R.string.bec_user_valid_error);
		type(change, R.id.edt_identifying_code, CloudServer.instance().validCode(old));
		click(change, R.id.record_query_over_view);
		until(() -> change.findViewById(R.id.edt_new_phone).getVisibility() == View.VISIBLE);
		View send = change.findViewById(R.id.btn_identifying_code);
		type(change, R.id.edt_new_phone, taken);
		// A number that already has an account is refused as it is typed, and the send button
		// stays disabled until an unused number is entered.
		toast(R.string.account_manage_phonenumber_registered);
		assertFalse(send.isEnabled());
		type(change, R.id.edt_new_phone, fresh);
		until(send::isEnabled);
		click(change, R.id.btn_identifying_code);
		toast(R.string.my_change_phone_identifying_code_send_success);
		type(change, R.id.edt_identifying_code, CloudServer.instance().validCode(fresh));
		click(change, R.id.record_query_over_view);
		toast(R.string.my_change_phone_success);
		assertTrue(change.isFinishing());
		LoginActivity login = Screens.open(LoginActivity.class, new Intent());
		type(login, R.id.login_username, fresh);
		type(login, R.id.login_password, PASSWORD);
		click(login, R.id.login_login);
		next(MainActivity.class);
	}

	@Test
	public void changeAvatarFromGallery() throws IOException {
		// External storage is marked mounted, and a 64 by 64 JPEG is written to the cache for the
		// gallery result to point at.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
		writePicture(picture);
		MineAccountManageActivity account = openAccount();
		click(account, R.id.layout_profile);
		// The profile row opens a popup window, and its photos button asks for a picture with
		// ACTION_PICK.
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.btn_photos);
		Intent pick = started();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = started();
		assertEquals(Uri.fromFile(picture), crop.getData());
		// The crop request names its output file in EXTRA_OUTPUT. The test writes the cropped
		// picture there itself, then returns RESULT_OK with no data.
		writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(account).receiveResult(crop, Activity.RESULT_OK, null);
		ImageView icon = (ImageView) account.findViewById(R.id.layout_profile).findViewById(R.id.img_icon);
		Drawable before = icon.getDrawable();
		// The icon's drawable is replaced once the cropped file is loaded, and its width matches
		// the 64-pixel picture.
		until(() -> icon.getDrawable() != before);
		assertEquals(64, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		String url;
		// The account record is read under the server instance's monitor, the same lock this suite
		// takes when it edits records.
		synchronized (CloudServer.instance()) {
			url = CloudServer.instance().account(name).userIcon;
		}
		assertNotNull(url);
		account.onBackPressed();
		// After the change, leaving the account screen sets RESULT_OK as its result.
		assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
	}

	/**
	 * Writes a 64 by 64 ARGB bitmap as a JPEG at quality 90; the stream is closed even if compress
	 * throws.
	 */
	private static void writePicture(File f) throws IOException {
		try (OutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	public void logOut() {
		MineAccountManageActivity account = openAccount();
		click(account, R.id.btn_logout);
		toast(R.string.my_account_manage_logout_success);
		assertTrue(account.isFinishing());
		// Logging out opens the login screen with the logout action and also finishes the main
		// activity.
		assertEquals(MainActivity.LOGOUT_ACTION, next(LoginActivity.class).getIntent().getAction());
		assertTrue(main.isFinishing());
	}

	@Test
	public void authErrorLogsOut() {
		openMine();
		synchronized (CloudServer.instance()) {
			// Changing the stored password hash makes the app's next request, the push toggle,
			// fail authentication. The app then shows the auth error and logs out just as the
			// logout button does.
			CloudServer.instance().account(name).passwordMd5 = "changed on another phone";
		}
		click(mine, R.id.tg_subscribe);
		toast(R.string.bec_common_auth_error);
		assertEquals(MainActivity.LOGOUT_ACTION, next(LoginActivity.class).getIntent().getAction());
		assertTrue(main.isFinishing());
	}

	@Test
	public void feedback() {
		openMine();
		click(mine, R.id.btn_feedback);
		MineFeedbackActivity feedback = next(MineFeedbackActivity.class);
		// Feedback made only of spaces counts as empty.
		type(feedback, R.id.edt_feedback, "  ");
		click(feedback, R.id.record_query_over_view);
		toast(R.string.my_feedback_empty);
		type(feedback, R.id.edt_feedback, "画面很清楚");
		click(feedback, R.id.record_query_over_view);
		toast(R.string.my_feedback_success);
		assertTrue(feedback.isFinishing());
	}
}
