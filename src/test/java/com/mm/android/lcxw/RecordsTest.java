/*
 * Tests of the record query screen reached from a bound camera's playback button, which has a
 * cloud tab (0) and a device tab (1). pickYesterday opens the calendar of the tab shown, checks
 * which days of yesterday's month are marked, makes sure an unmarked day is refused, and queries
 * yesterday. records then waits for that day's grid on a tab. play and pauseSeekAndNext open one
 * record and check its start, pause, seek and the move to the next record. The activity q and the
 * date yesterday are shared and set up in openRecords.
 */
package com.mm.android.lcxw;

import static com.mm.android.lcxw.Screens.cameras;
import static com.mm.android.lcxw.Screens.click;
import static com.mm.android.lcxw.Screens.newAccount;
import static com.mm.android.lcxw.Screens.next;
import static com.mm.android.lcxw.Screens.passing;
import static com.mm.android.lcxw.Screens.toast;
import static com.mm.android.lcxw.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hsview.client.cloud.CloudServer;
import com.mm.android.lcxw.mediaplay.CalendarAdapter;
import com.mm.android.lcxw.mediaplay.MediaPlayActivity;
import com.mm.android.lcxw.mediaplay.RecordQueryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

/** Records of a day on the device and cloud tabs with the calendar, and their playback. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	private static final String SN = "5F00B2000002";
	/**
	 * Set to now and moved back one day in openRecords. pickYesterday works on a clone, so the
	 * field keeps that date.
	 */
	private final Calendar yesterday = Calendar.getInstance();
	private RecordQueryActivity q;

	/** Logs in and taps the playback button of the camera's row. */
	@Before
	public void openRecords() {
		String name = newAccount();
		Cameras.bind(SN);
		ListView list = cameras(name);
		click(list, R.id.camera_item_bm_playback);
		q = next(RecordQueryActivity.class);
		yesterday.add(Calendar.DATE, -1);
	}

	@After
	public void unbindCamera() throws Exception {
		Cameras.unbindAll();
	}

	/** The records page of a tab (0 cloud, 1 device), as the pager's adapter tags it. */
	private View page(int tab) {
		// A FragmentPagerAdapter tags each page with "android:switcher:", then the pager's id and
		// the position, so the page is found by that tag.
		return q.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.record_page + ":" + tab).getView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The calendar's cell of a day of the month shown. */
	private View cell(GridView days, int day) {
		CalendarAdapter a = (CalendarAdapter) days.getAdapter();
		// The search starts at position 7, so the grid's first row is never matched. Only enabled
		// cells whose day text equals the number count, and the child index is the position minus
		// the first visible one.
		for (int p = 7; p < a.getCount(); p++) {
			if (a.isEnabled(p) && a.getItem(p).getDay().equals(String.valueOf(day))) {
				return days.getChildAt(p - days.getFirstVisiblePosition());
			}
		}
		throw new AssertionError("no day " + day);
	}

	private static boolean marked(View cell) {
		ImageView img = (ImageView) cell.findViewById(R.id.calender_item_img);
		// A day counts as marked when its image was created from the record background drawable.
		return img.getDrawable() != null && shadowOf(img.getDrawable()).getCreatedFromResId() == R.drawable.query_record_item_bg;
	}

	/** Waits for the month's marks (queried half a second after the month shows) and a frame that draws them. */
	private void marks() {
		// 600 ms of main-looper time covers the half-second delay before the month query. The load
		// bar must then go, and another 100 ms lets a frame draw the marks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		until(() -> q.findViewById(R.id.record_query_load_bar).getVisibility() == View.GONE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** In the calendar of the tab shown: the marks of days with records; picks yesterday and queries it. */
	private void pickYesterday(int... markedDaysAgo) {
		click(q.getActionBar().getCustomView(), R.id.record_query_over_view);
		click(q, R.id.select_date_layout);
		marks();
		// When yesterday falls in the previous month, as on the first of a month, the calendar
		// steps back once and its marks are awaited again.
		if (yesterday.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
			click(q, R.id.record_query_prior_month_view);
			marks();
		}
		GridView days = (GridView) q.findViewById(R.id.calendar_view);
		Calendar c = (Calendar) yesterday.clone();
		int empty = 0;
		for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
			c.set(Calendar.DAY_OF_MONTH, d);
			// Days back are rounded from milliseconds, and c keeps yesterday's clock time. A day
			// 23 hours back across a clock change therefore still counts as 1 (23/24 = 0.96 rounds
			// to 1).
			long ago = Math.round((Calendar.getInstance().getTimeInMillis() - c.getTimeInMillis()) / 86400000.0);
			boolean has = false;
			for (int a : markedDaysAgo) {
				has |= a == ago;
			}
			assertEquals("day " + d, has, marked(cell(days, d)));
			// empty ends as the last day of the month with no mark, and is used below to check the
			// refusal.
			empty = has ? empty : d;
		}
		// A day without records can't be picked.
		View none = cell(days, empty);
		// performItemClick takes the adapter position, rebuilt here from the child's index plus
		// the first visible position.
		days.performItemClick(none, days.indexOfChild(none) + days.getFirstVisiblePosition(), 0);
		toast(R.string.record_query_no_data);
		View day = cell(days, yesterday.get(Calendar.DAY_OF_MONTH));
		days.performItemClick(day, days.indexOfChild(day) + days.getFirstVisiblePosition(), 0);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime());
		// Picking yesterday writes it as yyyy-MM-dd in the date row and closes the month view; the
		// panel button then runs the query.
		assertEquals(date, text(q.findViewById(R.id.select_date_layout), R.id.select_date_content));
		assertEquals(View.GONE, q.findViewById(R.id.select_month_layout).getVisibility());
		click(q.getActionBar().getCustomView(), R.id.record_query_over_view);
	}

	/** Waits for a tab's list of count records of yesterday, the first starting at first. */
	private GridView records(int tab, int count, String first) {
		View p = page(tab);
		GridView grid = (GridView) p.findViewById(R.id.record_list_gridview);
		// The test waits for the expected count and for laid-out rows, since the first row's start
		// time is read next.
		until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count && grid.getChildCount() > 0);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()), text(p, R.id.record_list_title));
		assertEquals(View.GONE, p.findViewById(R.id.no_record_tip).getVisibility());
		assertEquals(first, text(grid.getChildAt(0), R.id.media_playback_record_start_time));
		return grid;
	}

	@Test
	public void recordsOfADayOnCloudAndDevice() {
		// Today has none: the cloud tab shows so.
		until(() -> page(0).findViewById(R.id.no_record_tip).getVisibility() == View.VISIBLE);
		assertEquals(q.getString(R.string.record_query_empty), text(page(0), R.id.no_record_tip));
		// Back while the calendar's month query runs closes the calendar; its button opens it again.
		click(q.getActionBar().getCustomView(), R.id.record_query_over_view);
		click(q, R.id.select_date_layout);
		// The looper is advanced and back is pressed while this thread holds the server instance's
		// monitor. The load bar check shows the month query is still loading when back arrives.
		synchronized (CloudServer.instance()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			assertEquals(View.VISIBLE, q.findViewById(R.id.record_query_load_bar).getVisibility());
			q.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			q.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		// Back closed the calendar, so the date row is gone from the view tree. The panel button
		// brings it back, and the back view closes the panel before pickYesterday reopens it.
		assertEquals(null, q.findViewById(R.id.select_date_layout));
		click(q.getActionBar().getCustomView(), R.id.record_query_over_view);
		assertEquals(View.VISIBLE, q.findViewById(R.id.select_date_layout).getVisibility());
		click(q.getActionBar().getCustomView(), R.id.record_query_back_view);
		// The cloud has records one and two days ago. Yesterday's 18 records begin with a
		// one-minute record at 09:00.
		pickYesterday(1, 2);
		GridView cloud = records(0, 18, "09:00:00");
		assertEquals("00:01:00", text(cloud.getChildAt(0), R.id.media_playback_record_duration));
		click(q, R.id.tag_right);
		until(() -> page(1).findViewById(R.id.no_record_tip).getVisibility() == View.VISIBLE);
		// The device has records one and three days ago. Yesterday's 20 records begin with a
		// two-minute record at 08:00.
		pickYesterday(1, 3);
		GridView sd = records(1, 20, "08:00:00");
		assertEquals("00:02:00", text(sd.getChildAt(0), R.id.media_playback_record_duration));
	}

	/** Taps a record of the list: its playback opens and plays. */
	private MediaPlayActivity play(GridView grid, int index, String from, String to) {
		// setSelection scrolls the record into the laid-out rows before its child view is taken.
		grid.setSelection(index);
		shadowOf(Looper.getMainLooper()).idle();
		View item = grid.getChildAt(index - grid.getFirstVisiblePosition());
		assertEquals(from, text(item, R.id.media_playback_record_start_time));
		grid.performItemClick(item, index, index);
		MediaPlayActivity play = next(MediaPlayActivity.class);
		assertEquals("门口", text(play.getActionBar().getCustomView(), R.id.title_lable));
		assertEquals(to, text(play, R.id.seekbar_end_time));
		playsAt(play, from, 0);
		return play;
	}

	/** Waits until the player shows time at progress s. */
	private static void playsAt(MediaPlayActivity play, String time, int s) {
		passing(() -> play.findViewById(R.id.waitProgressBarLayout).getVisibility() == View.GONE && time.equals(text(play, R.id.seekbar_start_time)));
		// Progress is in seconds from the record's start: at 90 into a record starting at
		// 09:30:00, the label reads 09:31:30.
		assertEquals(s, ((SeekBar) play.findViewById(R.id.media_seekbar)).getProgress());
	}

	private static String text(MediaPlayActivity play, int id) {
		return text(play.getWindow().getDecorView(), id);
	}

	/** Pause and play, a drag of the seek bar to three quarters, then the record's end plays the next one. */
	private static void pauseSeekAndNext(MediaPlayActivity play, String start, int length, String atThreeQuarters, String next, String nextEnd) {
		// Three seconds of looper time while paused must leave progress at 3; after play resumes
		// it must reach 5.
		passing(() -> ((SeekBar) play.findViewById(R.id.media_seekbar)).getProgress() == 3);
		click(play, R.id.media_play_pause);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(3, ((SeekBar) play.findViewById(R.id.media_seekbar)).getProgress());
		click(play, R.id.media_play_pause);
		passing(() -> ((SeekBar) play.findViewById(R.id.media_seekbar)).getProgress() == 5);
		SeekBar bar = (SeekBar) play.findViewById(R.id.media_seekbar);
		// x lies three quarters of the way along the track between the paddings. For a 120-second
		// record the tap lands at progress 90, shown as 09:31:30.
		int x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 3 / 4, y = bar.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		playsAt(play, atThreeQuarters, length * 3 / 4);
		// When the record ends, the next record plays, starting again at progress 0 and showing
		// its own end time.
		playsAt(play, next, 0);
		assertEquals(nextEnd, text(play, R.id.seekbar_end_time));
	}

	@Test
	public void sdCardRecordPlayback() {
		click(q, R.id.tag_right);
		until(() -> page(1).findViewById(R.id.no_record_tip).getVisibility() == View.VISIBLE);
		pickYesterday(1, 3);
		// Record 18 of the device list runs from 09:30 to 09:32, and the next one shown starts at
		// 09:35.
		MediaPlayActivity play = play(records(1, 20, "08:00:00"), 18, "09:30:00", "09:32:00");
		pauseSeekAndNext(play, "09:30:00", 120, "09:31:30", "09:35:00", "09:37:00");
	}

	@Test
	public void cloudRecordPlayback() {
		until(() -> page(0).findViewById(R.id.no_record_tip).getVisibility() == View.VISIBLE);
		pickYesterday(1, 2);
		// Record 16 of the cloud list runs from 10:20 to 10:21. Three quarters of its 60 seconds
		// is 45, shown as 10:20:45.
		MediaPlayActivity play = play(records(0, 18, "09:00:00"), 16, "10:20:00", "10:21:00");
		pauseSeekAndNext(play, "10:20:00", 60, "10:20:45", "10:25:00", "10:26:00");
	}
}
