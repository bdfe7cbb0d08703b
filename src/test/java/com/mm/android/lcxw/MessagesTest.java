package com.mm.android.lcxw;

import static com.mm.android.lcxw.Screens.click;
import static com.mm.android.lcxw.Screens.logIn;
import static com.mm.android.lcxw.Screens.newAccount;
import static com.mm.android.lcxw.Screens.next;
import static com.mm.android.lcxw.Screens.passing;
import static com.mm.android.lcxw.Screens.started;
import static com.mm.android.lcxw.Screens.toast;
import static com.mm.android.lcxw.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hsview.client.cloud.CloudServer;
import com.mm.android.lcxw.main.MainActivity;
import com.mm.android.lcxw.mediaplay.MediaPlayActivity;
import com.mm.android.lcxw.message.MessageObserveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** Alarm messages: list by day, refresh, more, unread tip; one message; delete, clear, mark read; push. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	private static final String SN = "5F00B2000002";
	private String name;
	private String[] events;
	private MainActivity main;
	private PullToRefreshListView messages;

	/** The phone is in a zone whose date is not Shanghai's now, so day titles show whose day they follow. */
	@BeforeClass
	public static void farFromShanghai() {
		int hour = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(hour < 20 ? "Etc/GMT+12" : "Pacific/Kiritimati"));
	}

	@Before
	public void account() {
		name = newAccount();
		Cameras.bind(SN);
		events = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.message_event_list);
	}

	@After
	public void unbindCamera() throws Exception {
		Cameras.unbindAll();
	}

	/** The camera's side: alarms of the types on channel 0. */
	private static void raise(int... types) {
		for (int t : types) {
			CloudServer.instance().raiseAlarm(SN, 0, t);
		}
	}

	/** Logs in; the messages tab's list. */
	private ListView logInToMessages() {
		main = logIn(name);
		click(main, R.id.button_message);
		messages = (PullToRefreshListView) main.fragmentList.get(1).getView().findViewById(R.id.message_list);
		return messages.getRefreshableView();
	}

	/** Waits for rows rows (day titles and messages) on the list, laid out. */
	private static void rows(ListView list, int rows) {
		passing(() -> list.getCount() == rows && (rows == 0 || list.getChildCount() > 0));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private View row(ListView list, int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private boolean unreadTip() {
		return main.findViewById(R.id.button_message).findViewById(com.mm.android.commonlib.R.id.tip_img).getVisibility() == View.VISIBLE;
	}

	/** A finger pulls the list down from its top (or up from its bottom) and lets go; waits for the loading label to go. */
	private void pull(boolean down) {
		ListView list = messages.getRefreshableView();
		list.setSelection(down ? 0 : list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		float y = messages.getHeight() / 2f, d = (down ? 1 : -1) * 300 * messages.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		messages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		messages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y + d / 10, 0));
		messages.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, y + d, 0));
		messages.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y + d, 0));
		View label = messages.getChildAt(down ? 0 : 2);
		assertEquals(View.VISIBLE, label.getVisibility());
		passing(() -> label.getVisibility() == View.GONE);
	}

	@Test
	public void alarmMessagesByDayRefreshMoreAndUnread() {
		int[] types = new int[21];
		for (int i = 0; i < types.length; i++) {
			types[i] = i % 6;
		}
		raise(types);
		ListView list = logInToMessages();
		// The first page: today's title and the 20 newest messages; the tab shows unread ones.
		rows(list, 21);
		passing(this::unreadTip);
		// Days are the cloud's (China's) days.
		SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
		day.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
		assertEquals(day.format(new Date()), text(row(list, 0), R.id.message_time_item_name));
		View newest = row(list, 1);
		assertEquals("门口", text(newest, R.id.message_item_name));
		assertEquals(events[20 % 6], text(newest, R.id.message_item_event_type));
		assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), text(newest, R.id.message_item_event_time));
		// Pulling up at the bottom loads the rest.
		pull(false);
		rows(list, 22);
		assertEquals(events[0], text(row(list, 21), R.id.message_item_event_type));
		// A new alarm; pulling down shows the newest page again.
		raise(3);
		pull(true);
		passing(() -> events[3].equals(text(row(list, 1), R.id.message_item_event_type)));
		rows(list, 21);
		assertEquals(events[3], text(row(list, 1), R.id.message_item_event_type));
		assertTrue(unreadTip());
	}

	/** Taps a row of the list as a user would. */
	private void tap(ListView list, int position) {
		View row = row(list, position);
		assertTrue(list.performItemClick(row, position, list.getItemIdAtPosition(position)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the dialog's confirm button. */
	private static void confirm() {
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok);
	}

	@Test
	public void oneMessagePictureSavedAndVideoPlayed() {
		raise(5);
		ListView list = logInToMessages();
		rows(list, 2);
		passing(this::unreadTip);
		tap(list, 1);
		Intent open = started();
		MessageObserveActivity message = Screens.open(MessageObserveActivity.class, open);
		assertEquals("门口", ((TextView) message.getActionBar().getCustomView().findViewById(R.id.message_title)).getText().toString());
		assertEquals(events[5], ((TextView) message.findViewById(R.id.message_observe_event)).getText().toString());
		ImageView picture = (ImageView) message.findViewById(R.id.message_observer_image);
		// The alarm's picture, not the loader's placeholder, is shown.
		int placeholder = BitmapFactory.decodeResource(message.getResources(), R.drawable.message_img_default).getPixel(0, 0);
		passing(() -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0) != placeholder);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(message, R.id.message_observe_save_layout);
		toast(R.string.message_img_save_success);
		List<File> saved = new ArrayList<>();
		for (File dir : Environment.getExternalStorageDirectory().listFiles()) {
			File[] in = dir.listFiles((d, n) -> n.endsWith("_image_alarm.jpg"));
			saved.addAll(Arrays.asList(in == null ? new File[0] : in));
		}
		assertEquals(1, saved.size());
		assertTrue(saved.get(0).length() > 0);
		click(message, R.id.message_observe_save_layout);
		toast(R.string.message_img_save_yet);
		// Its video: the camera's record of the alarm plays.
		click(message, R.id.message_observe_play_layout);
		MediaPlayActivity play = next(MediaPlayActivity.class);
		assertEquals("门口", ((TextView) play.getActionBar().getCustomView().findViewById(R.id.title_lable)).getText().toString());
		passing(() -> play.findViewById(R.id.waitProgressBarLayout).getVisibility() == View.GONE
				&& ((android.widget.SeekBar) play.findViewById(R.id.media_seekbar)).getProgress() >= 2);
		// The camera records 30 s of event at an alarm (longer when an earlier alarm's record runs on).
		assertTrue(((android.widget.SeekBar) play.findViewById(R.id.media_seekbar)).getMax() >= 30);
		// Back on the list the message is read; after a refresh the tab's tip is gone (the screen asks
		// for the count at once, which may cross the marking on the pool).
		click(message.getActionBar().getCustomView(), R.id.message_edit_back);
		assertTrue(message.isFinishing());
		shadowOf(main).receiveResult(open, shadowOf(message).getResultCode(), shadowOf(message).getResultIntent());
		assertFalse(row(list, 1).findViewById(R.id.message_item_content_layout).isActivated());
		pull(true);
		passing(() -> !unreadTip());
	}

	@Test
	public void deleteOneMarkAllReadAndClearAll() {
		raise(0, 1, 3);
		ListView list = logInToMessages();
		rows(list, 4);
		passing(this::unreadTip);
		View title = main.getActionBar().getCustomView();
		click(title, R.id.message_edit_img);
		assertEquals(View.VISIBLE, main.findViewById(R.id.message_edit_bar).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.message_item_edit_img).getVisibility());
		tap(list, 2);
		confirm();
		rows(list, 3);
		assertEquals(events[3], text(row(list, 1), R.id.message_item_event_type));
		assertEquals(events[0], text(row(list, 2), R.id.message_item_event_type));
		click(main, R.id.message_all_read);
		passing(() -> !unreadTip());
		assertEquals(View.GONE, main.findViewById(R.id.message_edit_bar).getVisibility());
		assertFalse(row(list, 1).findViewById(R.id.message_item_content_layout).isActivated());
		// The cloud agrees: a refresh shows the two, read.
		pull(true);
		rows(list, 3);
		assertFalse(row(list, 2).findViewById(R.id.message_item_content_layout).isActivated());
		assertFalse(unreadTip());
		click(title, R.id.message_edit_img);
		click(main, R.id.message_all_clear);
		confirm();
		rows(list, 0);
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
		pull(true);
		rows(list, 0);
	}

	@Test
	public void alarmPushShowsNotificationThatOpensMessagesTab() throws Exception {
		main = logIn(name);
		assertEquals(0, main.mViewPager.getCurrentItem());
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		raise(4);
		passing(() -> shadowOf(nm).getNotification(R.string.app_name) != null);
		Notification n = shadowOf(nm).getNotification(R.string.app_name);
		assertEquals("门口", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(events[4], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		n.contentIntent.send();
		ListView list = ((PullToRefreshListView) main.fragmentList.get(1).getView().findViewById(R.id.message_list)).getRefreshableView();
		passing(() -> main.mViewPager.getCurrentItem() == 1 && list.getCount() == 2);
		assertEquals(events[4], text(row(list, 1), R.id.message_item_event_type));
		assertNull(shadowOf(nm).getNotification(R.string.app_name));
		// With no recent task of the app known, the tap also launches it with the push's action.
		Intent launch = started();
		assertEquals(com.mm.android.lcxw.splash.SplashActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(MainActivity.REFRESH_MESSAGE, launch.getStringExtra("pushAction"));
	}
}
