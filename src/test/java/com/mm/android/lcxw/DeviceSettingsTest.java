/*
 * Walks the settings screens reached from the PTZ camera's detail screen, each test starting from
 * a fresh account with that camera bound and its DeviceDetailActivity opened by ptz, and unbinding
 * every camera afterwards. A child screen is started by a click, its intent taken with started and
 * the activity built with open or next. When a child screen is done, answer is called with the
 * parent, the request intent and the child, and the parent's updated text is asserted right after.
 * Rows are found among the visible children of a list, alarm plan wheels are moved by synthetic
 * drags, and until waits for data loaded from the camera.
 */
package com.mm.android.lcxw;

import static com.mm.android.lcxw.Cameras.PTZ;
import static com.mm.android.lcxw.Cameras.answer;
import static com.mm.android.lcxw.Cameras.detail;
import static com.mm.android.lcxw.Cameras.dialog;
import static com.mm.android.lcxw.Screens.click;
import static com.mm.android.lcxw.Screens.logIn;
import static com.mm.android.lcxw.Screens.newAccount;
import static com.mm.android.lcxw.Screens.next;
import static com.mm.android.lcxw.Screens.open;
import static com.mm.android.lcxw.Screens.started;
import static com.mm.android.lcxw.Screens.toast;
import static com.mm.android.lcxw.Screens.type;
import static com.mm.android.lcxw.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.commonlib.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.lcxw.devicemanager.ConfigWIFIPwdActivity;
import com.mm.android.lcxw.devicemanager.DeviceDetailActivity;
import com.mm.android.lcxw.devicemanager.SDCardStatusActivity;
import com.mm.android.lcxw.devicemanager.SetAlarmPlanActivity;
import com.mm.android.lcxw.devicemanager.SetAlarmPlanDetailActivity;
import com.mm.android.lcxw.devicemanager.SetSoundTipActivity;
import com.mm.android.lcxw.devicemanager.SetWIFIConfigActivity;
import com.mm.android.lcxw.devicemanager.StorageStrategyActivity;
import com.mm.android.lcxw.devicemanager.upgrade.UpgradeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Settings from the PTZ camera's details: Wi-Fi, alarm plans, cloud storage, alarm sound, image flip, SD card, firmware upgrade. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
	/**
	 * Detail screen of the camera shown as 门口, opened fresh by ptz before each test.
	 */
	private DeviceDetailActivity detail;

	@Before
	public void ptz() {
		String name = newAccount();
		Cameras.bind(PTZ);
		detail = detail(logIn(name), "门口");
	}

	@After
	public void unbind() throws Exception {
		Cameras.unbindAll();
	}

	/**
	 * Reads a TextView's text by id; a view of another type gives ClassCastException and a missing
	 * id gives NullPointerException.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The row of a list whose text view id shows text, or null. */
	private static View row(ListView list, int id, String text) {
		// Only attached children are searched, so rows scrolled out of view are not found; isShown
		// keeps a hidden text view from matching, and instanceof also rejects a null lookup.
		for (int i = 0; i < list.getChildCount(); i++) {
			View t = list.getChildAt(i).findViewById(id);
			if (t instanceof TextView && t.isShown() && text.equals(((TextView) t).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static void tap(View v) {
		// performClick returns false when no click listener ran, so the assertion catches a tap on
		// a row that does nothing; the main looper then runs what the click posted.
		assertTrue(v.performClick());
		ShadowLooper.idleMainLooper();
	}

	/** Taps the network's row and types the password on the screen that asks for it. */
	private static ConfigWIFIPwdActivity password(SetWIFIConfigActivity wifi, ListView list, String ssid, String password) {
		// If the network isn't listed, row returns null and tap throws NullPointerException.
		tap(row(list, R.id.wifi_ssid, ssid));
		// The password screen must show the chosen SSID before the password is typed into it.
		ConfigWIFIPwdActivity pwd = open(ConfigWIFIPwdActivity.class, started());
		assertEquals(ssid, text(pwd, R.id.wifiSsid));
		type(pwd, R.id.wifiPwd, password);
		return pwd;
	}

	@Test
	public void deviceWifiIsEnabledListedAndConnectedWithItsPassword() {
		// Once the detail screen's Wi-Fi progress bar is gone, the Wi-Fi value is expected to be
		// empty.
		until(() -> detail.findViewById(R.id.wifiProgressBar).getVisibility() == View.GONE);
		assertEquals("", text(detail, R.id.wifiValue));
		click(detail, R.id.wifilayout);
		Intent request = started();
		SetWIFIConfigActivity wifi = open(SetWIFIConfigActivity.class, request);
		PullToRefreshListView pull = (PullToRefreshListView) wifi.findViewById(R.id.wifi_list);
		ListView list = pull.getRefreshableView();
		// GuestOpen must appear from the first load; the test then pulls to refresh and waits for
		// HomeWifi.
		until(() -> row(list, R.id.wifi_ssid, "GuestOpen") != null);
		Cameras.pull(pull);
		until(() -> row(list, R.id.wifi_ssid, "HomeWifi") != null);
		// An empty password is refused with a toast on the password screen itself; the screen is
		// left by its back button and answered to the Wi-Fi list.
		ConfigWIFIPwdActivity pwd = password(wifi, list, "HomeWifi", "");
		click(pwd, R.id.wifiPwdConfirm);
		toast("WIFI密码不能为空哦～");
		click(pwd.getActionBar().getCustomView(), R.id.title_left);
		answer(wifi, pwd.getIntent(), pwd);
		// A wrong password, a network that times out and then the right password follow; for these
		// the toast is checked only after answering, unlike the empty-password case.
		pwd = password(wifi, list, "HomeWifi", "wrong123");
		click(pwd, R.id.wifiPwdConfirm);
		answer(wifi, pwd.getIntent(), pwd);
		toast("WIFI密码错误");
		pwd = password(wifi, list, "Neighbour-5G", "nb998877");
		click(pwd, R.id.wifiPwdConfirm);
		answer(wifi, pwd.getIntent(), pwd);
		toast("连接超时");
		pwd = password(wifi, list, "HomeWifi", "home1234");
		click(pwd, R.id.wifiPwdConfirm);
		answer(wifi, pwd.getIntent(), pwd);
		toast("WIFI配置成功");
		// Answering the detail screen with the Wi-Fi screen must make the detail show the
		// connected SSID.
		answer(detail, request, wifi);
		assertEquals("HomeWifi", text(detail, R.id.wifiValue));
	}

	/** Drags a wheel up by a finger, to later items; returns the item it then shows. */
	private static int drag(AbstractWheel wheel, int dy) {
		// Lets 100 ms of pending main looper work run before the gesture starts.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		long t = SystemClock.uptimeMillis();
		int x = wheel.getWidth() / 2, y = wheel.getHeight() / 2;
		// Down at the centre, a move halfway up, a move the full dy up, then up, all with one time
		// stamp; e.g. dy = 200 on a 300-pixel-high wheel takes the finger from y = 150 to y = -50.
		int[][] events = { { MotionEvent.ACTION_DOWN, y }, { MotionEvent.ACTION_MOVE, y - dy / 2 }, { MotionEvent.ACTION_MOVE, y - dy }, { MotionEvent.ACTION_UP, y - dy } };
		for (int[] e : events) {
			// The final 0 is the meta state; each event is recycled once dispatched.
			MotionEvent m = MotionEvent.obtain(t, t, e[0], x, e[1], 0);
			wheel.dispatchTouchEvent(m);
			m.recycle();
		}
		// Two seconds of looper time let the wheel finish moving and settle on an item before
		// getCurrentItem is read.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return wheel.getCurrentItem();
	}

	private static AbstractWheel wheel(Activity a, int time, int unit) {
		// Finds a unit wheel, hour or minute, inside the begin or end time picker.
		return (AbstractWheel) a.findViewById(time).findViewById(unit);
	}

	private static SetAlarmPlanDetailActivity plan(SetAlarmPlanActivity plans, Intent[] request, int position) {
		// A negative position adds a plan from the title's add button; otherwise the row at that
		// position is clicked to edit its plan.
		if (position < 0) {
			click(plans.getActionBar().getCustomView(), R.id.title_right_img);
		} else {
			ListView list = (ListView) plans.findViewById(R.id.alarm_plan_list);
			// The row's position is passed as its id too.
			list.performItemClick(list.getChildAt(position), position, position);
		}
		// The started intent is kept in request[0] so the test can later answer the plan list with
		// it.
		request[0] = started();
		return open(SetAlarmPlanDetailActivity.class, request[0]);
	}

	private static SetAlarmPlanActivity plans(DeviceDetailActivity detail) {
		click(detail, R.id.alarmlayout);
		SetAlarmPlanActivity plans = next(SetAlarmPlanActivity.class);
		// The plan list loads from the camera; once its progress view is gone the list holds the
		// camera's plans.
		until(() -> plans.findViewById(R.id.load_progress).getVisibility() == View.GONE);
		return plans;
	}

	@Test
	public void alarmPlansAddEditDeleteWithTheWheels() {
		SetAlarmPlanActivity plans = plans(detail);
		// A freshly bound camera has no plans, so the empty layout is visible.
		assertEquals(View.VISIBLE, plans.findViewById(R.id.no_alarmplan_layout).getVisibility());
		Intent[] request = new Intent[1];
		SetAlarmPlanDetailActivity add = plan(plans, request, -1);
		View title = add.getActionBar().getCustomView();
		assertEquals(add.getString(R.string.device_manage_detail_addplan), text(title, R.id.title_lable));
		click(title, R.id.title_right_text);
		// Saving without any repeat day is refused.
		toast(R.string.device_manage_alarmpaln_repeat_error);
		click(add, R.id.repeatlayout);
		click(add, R.id.saturday);
		click(add, R.id.sunday);
		// The repeat text lists each chosen day followed by a space.
		assertEquals("周六 周日 ", text(add, R.id.repeat));
		click(add, R.id.beginlayout);
		// A 200-pixel drag must move the hour wheel past hour 0; e.g. hour 5 shows as 05:00 since
		// minutes stay 0.
		int begin = drag(wheel(add, R.id.start_time_wheel_view, R.id.hour_wheel_view), 200);
		assertTrue(begin > 0);
		assertEquals(String.format("%02d:00", begin), text(add, R.id.beginTime));
		click(add, R.id.endlayout);
		// an end after 00:00 (the end of the day) but before the begin is refused
		assertTrue(drag(wheel(add, R.id.end_time_wheel_view, R.id.hour_wheel_view), 100) < begin);
		click(title, R.id.title_right_text);
		// With the end hour before the begin hour, saving is refused with the time error.
		toast(R.string.device_manage_alarmpaln_time_error);
		// A longer 300-pixel drag from the same wheel gives an end hour after the begin, and
		// saving succeeds.
		int end = drag(wheel(add, R.id.end_time_wheel_view, R.id.hour_wheel_view), 300);
		assertTrue(end > begin);
		click(title, R.id.title_right_text);
		toast(R.string.device_manage_alarmpaln_submit_success);
		answer(plans, request[0], add);
		ListView list = (ListView) plans.findViewById(R.id.alarm_plan_list);
		// The saved plan's row shows e.g. 05:00 ~ 08:00 for begin 5 and end 8, and it is the
		// list's only row.
		until(() -> row(list, R.id.time, String.format("%02d:00 ~ %02d:00", begin, end)) != null);
		assertEquals(1, list.getCount());

		// Position 0 opens the single plan for editing, titled as an edit.
		SetAlarmPlanDetailActivity edit = plan(plans, request, 0);
		assertEquals(edit.getString(R.string.device_manage_detail_editplan), text(edit.getActionBar().getCustomView(), R.id.title_lable));
		click(edit, R.id.beginlayout);
		// Only the begin minute is changed; the hours stay as they were.
		int minute = drag(wheel(edit, R.id.start_time_wheel_view, R.id.minute_wheel_view), 200);
		click(edit.getActionBar().getCustomView(), R.id.title_right_text);
		toast(R.string.device_manage_alarmpaln_submit_success);
		answer(plans, request[0], edit);
		// The plan list is finished so the next plans call builds a new one.
		plans.finish();

		// opened again, the plan comes back from the camera as edited; then it is deleted
		SetAlarmPlanActivity again = plans(detail);
		ListView list2 = (ListView) again.findViewById(R.id.alarm_plan_list);
		// The row now reads e.g. 05:10 ~ 08:00 for minute 10 and keeps its repeat days.
		until(() -> row(list2, R.id.time, String.format("%02d:%02d ~ %02d:00", begin, minute, end)) != null);
		assertEquals(1, list2.getCount());
		assertEquals("周六 周日 ", text(list2.getChildAt(0), R.id.week));
		SetAlarmPlanDetailActivity delete = plan(again, request, 0);
		// Delete asks for confirmation in a dialog, and success is shown by toast.
		click(delete, R.id.delete_btn);
		click(dialog(R.id.ok), R.id.ok);
		toast(R.string.device_manage_alarmpaln_delete_success);
		answer(again, request[0], delete);
		// With its only plan deleted, the list shows the empty layout again.
		assertEquals(View.VISIBLE, again.findViewById(R.id.no_alarmplan_layout).getVisibility());

		// a plan until the end of the day keeps its end at 00:00
		SetAlarmPlanDetailActivity night = plan(again, request, -1);
		click(night, R.id.repeatlayout);
		click(night, R.id.sunday);
		click(night, R.id.beginlayout);
		// The end wheel is left untouched; the row must then show the end with the 次日 prefix, e.g.
		// 05:00 ~ 次日00:00.
		int from = drag(wheel(night, R.id.start_time_wheel_view, R.id.hour_wheel_view), 200);
		click(night.getActionBar().getCustomView(), R.id.title_right_text);
		toast(R.string.device_manage_alarmpaln_submit_success);
		answer(again, request[0], night);
		until(() -> row(list2, R.id.time, String.format("%02d:00 ~ 次日00:00", from)) != null);
	}

	@Test
	public void cloudStorageIsShownAndSwitched() {
		// The cloud value loads asynchronously, so the test waits for 已开通.
		until(() -> "已开通".equals(text(detail, R.id.cloudTipValue)));
		click(detail, R.id.cloudlayout);
		Intent request = started();
		StorageStrategyActivity storage = open(StorageStrategyActivity.class, request);
		// The time layout shows once the strategy has loaded; the strategy text is then fixed and
		// the switch starts selected.
		until(() -> storage.findViewById(R.id.cloud_time_layout).getVisibility() == View.VISIBLE);
		assertEquals("存储7天，报警录像", text(storage, R.id.storage_strategy_type));
		assertTrue(storage.findViewById(R.id.switch_icon).isSelected());
		// Turning the switch off needs the dialog's confirmation, and the selected state clears
		// only after the change completes, with a warning shown.
		click(storage, R.id.switch_icon);
		click(dialog(R.id.ok), R.id.ok);
		until(() -> !storage.findViewById(R.id.switch_icon).isSelected());
		assertEquals(View.VISIBLE, storage.findViewById(R.id.device_warn).getVisibility());
		click(storage.getActionBar().getCustomView(), R.id.title_left);
		// Leaving by back and answering the detail screen must turn its cloud value to 未开通.
		answer(detail, request, storage);
		assertEquals("未开通", text(detail, R.id.cloudTipValue));
	}

	@Test
	public void alarmSound() {
		// Waits until the detail screen shows the alarm sound type; the sound screen marks the
		// current choice with a visible check.
		until(() -> detail.getString(R.string.device_manage_soundtip_type_alarm).equals(text(detail, R.id.soundTipValue)));
		click(detail, R.id.soundTiplayout);
		Intent request = started();
		SetSoundTipActivity sound = open(SetSoundTipActivity.class, request);
		assertEquals(View.VISIBLE, sound.findViewById(R.id.alarmRight).getVisibility());
		click(sound, R.id.tiplayout);
		until(() -> sound.findViewById(R.id.tipRight).getVisibility() == View.VISIBLE);
		// Picking mute moves the mark: mute's check becomes visible and tip's becomes INVISIBLE,
		// not GONE.
		click(sound, R.id.mutelayout);
		until(() -> sound.findViewById(R.id.muteRight).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, sound.findViewById(R.id.tipRight).getVisibility());
		click(sound.getActionBar().getCustomView(), R.id.title_left);
		answer(detail, request, sound);
		assertEquals(detail.getString(R.string.device_manage_soundtip_type_mute), text(detail, R.id.soundTipValue));
	}

	@Test
	public void imageFlip() {
		ImageView flip = (ImageView) detail.findViewById(R.id.flapRight);
		// The flip switch appears once its state has loaded, showing the off drawable; after a tap
		// the test waits for it to be visible again with the on drawable.
		until(() -> flip.getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.common_btn_off, shadowOf(flip.getDrawable()).getCreatedFromResId());
		click(detail, R.id.flapRight);
		until(() -> flip.getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.common_btn_on, shadowOf(flip.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void sdCardStatusAndFormat() {
		// The SD card status is asserted at once, without waiting for a load.
		assertEquals(detail.getString(R.string.device_manage_detail_sdcardstatus_nor), text(detail, R.id.sdcardValue));
		click(detail, R.id.sdcardlayout);
		SDCardStatusActivity sd = next(SDCardStatusActivity.class);
		assertEquals(sd.getString(R.string.device_manage_sdcard_initial_nor), text(sd, R.id.sdcardImg));
		click(sd, R.id.initialSDCard);
		click(dialog(R.id.ok), R.id.ok);
		toast("开始格式化");
		// A second format request while the first is still running is refused with its own toast.
		click(sd, R.id.initialSDCard);
		click(dialog(R.id.ok), R.id.ok);
		toast("当前正处于格式化中，无法再格式化");
	}

	@Test
	public void firmwareUpgradeWithItsProgress() {
		// the system binds the real upgrade service: each bind intent reaches its onBind, the screen gets the binder it returns
		System.setProperty("robolectric.bindRealServices", "true");
		// The version tip on the detail screen must be shown before opening the upgrade screen.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.versionTip).getVisibility());
		click(detail, R.id.versionlayout);
		UpgradeActivity upgrade = next(UpgradeActivity.class);
		// The current version is shown at once, while the new version arrives later and is waited
		// for.
		assertEquals("2.410.0.R.20250501", text(upgrade, R.id.versionNowValue));
		until(() -> "2.420.0.R.20250715".equals(text(upgrade, R.id.versionNewValue)));
		// The progress bar itself is clicked to start the upgrade.
		click(upgrade, R.id.upgradeProgress);
		ProgressBar progress = (ProgressBar) upgrade.findViewById(R.id.upgradeProgress);
		// Done when the progress text shows the upgrading label and the bar has moved past 0;
		// success is then toasted and the screen is finishing.
		until(() -> upgrade.getString(R.string.device_manage_version_upgrade_upgrade).equals(text(upgrade, R.id.progressText)) && progress.getProgress() > 0);
		toast(R.string.device_manage_version_upgrade_success);
		assertTrue(upgrade.isFinishing());
	}
}
