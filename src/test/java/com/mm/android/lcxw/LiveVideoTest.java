/*
 * Plays live video from the camera list through MediaPlayActivity under Robolectric, with a fresh
 * account and the camera SN bound before each test and every camera unbound after. openLive taps
 * play on the list, builds the player from the started intent with an ActivityController and waits
 * in playing until the speed reads 64KB/s with the wait and replay layouts gone. Tests then click
 * player buttons and check toasts, drawables and selection; the controller lets turn rotate the
 * screen, swipe sends touch gestures whose PTZ orders are read back from CloudServer, and files
 * and frames count what snapshots and clips wrote to external storage.
 */
package com.mm.android.lcxw;

import static com.mm.android.lcxw.Screens.cameras;
import static com.mm.android.lcxw.Screens.click;
import static com.mm.android.lcxw.Screens.newAccount;
import static com.mm.android.lcxw.Screens.passing;
import static com.mm.android.lcxw.Screens.started;
import static com.mm.android.lcxw.Screens.toast;
import static com.mm.android.lcxw.Screens.shown;
import static com.mm.android.lcxw.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hsview.client.cloud.CloudServer;
import com.mm.android.lcxw.mediaplay.MediaPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Live video from the camera list: play, HD/fluent, sound, full screen, channel; talk; snapshot and clip; PTZ. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {
	/**
	 * SN is bound for every test; NVR is bound only where a channel list is needed.
	 */
	private static final String SN = "5F00B2000002", NVR = "5F00C3000003";
	private String name;

	@Before
	public void account() {
		name = newAccount();
		Cameras.bind(SN);
	}

	@After
	public void unbindAll() throws Exception {
		Cameras.unbindAll();
	}

	private static String text(MediaPlayActivity play, int id) {
		CharSequence t = ((TextView) play.findViewById(id)).getText();
		// Null text is read as an empty string, so comparisons never meet null.
		return t == null ? "" : t.toString();
	}

	/** Waits until the player shows the stream with its speed (the stand-in sends 64 KB a second). */
	static void playing(MediaPlayActivity play) {
		passing(() -> "64KB/s".equals(text(play, R.id.media_speed)));
		// Once streaming, the wait spinner and the replay layout must both be GONE.
		assertEquals(View.GONE, play.findViewById(R.id.waitProgressBarLayout).getVisibility());
		assertEquals(View.GONE, play.findViewById(R.id.replaylayout).getVisibility());
	}

	/** The system turns the screen as the activity asked. */
	private static void turn(ActivityController<MediaPlayActivity> c, int orientation) {
		// Copies the current configuration and changes only its orientation, then delivers it
		// through the controller as a rotation would.
		Configuration turned = new Configuration(c.get().getResources().getConfiguration());
		turned.orientation = orientation;
		c.configurationChange(turned);
	}

	private static String title(MediaPlayActivity play) {
		return ((TextView) play.getActionBar().getCustomView().findViewById(R.id.title_lable)).getText().toString();
	}

	/** Logs in and taps the play button of the first camera's row on the camera list. */
	private ActivityController<MediaPlayActivity> openLive(String camera) {
		// cameras logs in with this test's account and returns the camera list; the click reaches
		// the play button inside it.
		ListView list = cameras(name);
		click(list, R.id.camera_item_bm_play);
		Intent live = started();
		assertEquals(MediaPlayActivity.class.getName(), live.getComponent().getClassName());
		// setup takes the player through create, start and resume, and the title must name the
		// camera before playback is checked.
		ActivityController<MediaPlayActivity> c = Robolectric.buildActivity(MediaPlayActivity.class, live).setup();
		assertEquals(camera, title(c.get()));
		playing(c.get());
		return c;
	}

	@Test
	public void liveVideoHdSoundFullScreenAndChannel() {
		Cameras.bind(NVR);
		ActivityController<MediaPlayActivity> c = openLive("门口");
		MediaPlayActivity play = c.get();
		// Off Wi-Fi the stream starts fluent; the mode button switches to HD and back.
		click(play, R.id.media_mode);
		assertEquals(play.getString(R.string.video_monitor_change_stream_hd), text(play, R.id.waitProgressBarTx));
		playing(play);
		// After switching, the mode button shows the HD drawable.
		assertEquals(R.drawable.video_btn_highdefinition_nor, shadowOf(((android.widget.ImageView) play.findViewById(R.id.media_mode)).getDrawable()).getCreatedFromResId());
		click(play, R.id.media_mode);
		assertEquals(play.getString(R.string.video_monitor_change_stream_normal), text(play, R.id.waitProgressBarTx));
		playing(play);
		click(play, R.id.media_sound);
		toast(R.string.video_monitor_sound_close);
		click(play, R.id.media_sound);
		toast(R.string.video_monitor_sound_open);
		// Full screen: the screen asks for landscape; the system turns it and the player fills it.
		click(play, R.id.media_full);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
		turn(c, Configuration.ORIENTATION_LANDSCAPE);
		// In landscape the action bar hides and the camera name shows on the video instead.
		assertFalse(play.getActionBar().isShowing());
		assertEquals(View.VISIBLE, play.findViewById(R.id.media_name).getVisibility());
		click(play, R.id.media_full);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
		turn(c, Configuration.ORIENTATION_PORTRAIT);
		// Back in portrait, playback is checked again before the bar and name are.
		playing(play);
		assertTrue(play.getActionBar().isShowing());
		assertEquals(View.GONE, play.findViewById(R.id.media_name).getVisibility());
		// Another channel from the list under the player.
		ListView channels = (ListView) play.findViewById(R.id.media_play_devicelist);
		// The channel list must hold three rows; the loop finds the one whose name is 后院.
		until(() -> channels.getChildCount() == 3);
		int row = 0;
		while (!"后院".equals(((TextView) channels.getChildAt(row).findViewById(R.id.media_play_device_name)).getText().toString())) {
			row++;
		}
		assertTrue(channels.performItemClick(channels.getChildAt(row), row, row));
		// Running the main looper lets the channel switch happen before the title is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("后院", title(play));
		playing(play);
	}

	@Test
	public void twoWayTalk() {
		MediaPlayActivity play = openLive("门口").get();
		click(play, R.id.media_talk);
		toast(R.string.video_monitor_media_talk_ready);
		assertTrue(play.findViewById(R.id.media_talk).isSelected());
		// Live sound is off and locked while talking.
		assertFalse(play.findViewById(R.id.media_sound).isClickable());
		// Closing the talk turns live sound back on.
		click(play, R.id.media_talk);
		toast(R.string.video_monitor_sound_open);
		assertFalse(play.findViewById(R.id.media_talk).isSelected());
		assertTrue(play.findViewById(R.id.media_sound).isClickable());
	}

	private static List<File> files(File dir) throws Exception {
		// Lists every regular file under dir at any depth; try-with-resources closes the stream
		// Files.walk opens.
		try (java.util.stream.Stream<java.nio.file.Path> s = java.nio.file.Files.walk(dir.toPath())) {
			return s.map(java.nio.file.Path::toFile).filter(File::isFile).collect(java.util.stream.Collectors.toList());
		}
	}

	/** JPEG images in a clip (their start markers). */
	private static int frames(File clip) throws Exception {
		byte[] b = java.nio.file.Files.readAllBytes(clip.toPath());
		int n = 0;
		// Counts each offset holding FF D8 FF, the JPEG start-of-image marker followed by the
		// first byte of the next marker; i + 2 < length keeps b[i + 2] in range, so a file with
		// one image at offset 0 gives 1.
		for (int i = 0; i + 2 < b.length; i++) {
			n += (b[i] & 0xff) == 0xff && (b[i + 1] & 0xff) == 0xd8 && (b[i + 2] & 0xff) == 0xff ? 1 : 0;
		}
		return n;
	}

	/** Waits for the toast that names the folder on the SD card where the file was saved. */
	private static void savedTo(MediaPlayActivity play) {
		// The prefix is the save-to message plus sdcard/; String.valueOf turns a missing toast
		// into "null", and shown also accepts the text on screen.
		String prefix = play.getString(R.string.video_monitor_image_capture_save_to) + "sdcard/";
		until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix) || shown(t -> t.startsWith(prefix)));
		// Clearing toasts keeps the next wait from matching this one.
		ShadowToast.reset();
	}

	@Test
	public void snapshotAndClip() throws Exception {
		MediaPlayActivity play = openLive("门口").get();
		// Files already in the app folder are listed first, so only files made by this test are
		// counted.
		File dir = new File(Environment.getExternalStorageDirectory(), "lcxw");
		dir.mkdirs();
		List<File> before = files(dir);
		// With storage reported as removed, capture is refused with the no-SD-card toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(play, R.id.media_capture);
		toast(R.string.common_tip_no_sdcard);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(play, R.id.media_capture);
		savedTo(play);
		List<File> shot = files(dir);
		shot.removeAll(before);
		assertEquals(1, shot.size());
		// The snapshot goes under image, named from the camera's name, and holds exactly one JPEG.
		assertTrue(shot.get(0).getPath().contains("/image/门口_") && frames(shot.get(0)) == 1);
		click(play, R.id.media_record);
		// Starting a recording creates the clip file at once, under video.
		toast(R.string.video_monitor_media_record);
		List<File> clip = files(dir);
		clip.removeAll(before);
		clip.removeAll(shot);
		assertEquals(1, clip.size());
		assertTrue(clip.get(0).getPath().contains("/video/门口_"));
		// Three seconds of looper time pass while recording before it is stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		click(play, R.id.media_record);
		savedTo(play);
		// A frame a second while recording, none after.
		int n = frames(clip.get(0));
		// The count is taken right after stopping; two more seconds must leave it the same.
		assertTrue(n >= 4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(n, frames(clip.get(0)));
	}

	@Test
	public void ptzMode() throws Exception {
		MediaPlayActivity play = openLive("门口").get();
		click(play, R.id.media_PTZ);
		toast(R.string.video_monitor_open_ptz);
		assertTrue(play.findViewById(R.id.media_PTZ).isSelected());
		assertEquals(View.VISIBLE, play.findViewById(R.id.media_play_ptz_close).getVisibility());
		// The guide: to its last page, then "got it".
		View guide = ShadowDialog.getLatestDialog().findViewById(R.id.pager);
		((ViewPager) guide).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.know_btn);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A swipe on the video turns the camera that way: the camera takes the order, and an arrow shows.
		View win = play.findViewById(R.id.play_window);
		String[] orders = { "up", "right", "down", "left" };
		int[][] moves = { { 0, -200 }, { 200, 0 }, { 0, 200 }, { -200, 0 } };
		// Each swipe must reach the camera as the matching direction name for SN; up is a negative
		// dy because screen y grows downward.
		for (int i = 0; i < orders.length; i++) {
			swipe(win, moves[i]);
			String order = orders[i];
			until(() -> order.equals(CloudServer.instance().ptzOrder(SN)));
		}
		// After the last swipe, to the left, the arrow view tagged PTZTag shows the left drawable.
		View arrow = play.findViewById(R.id.basicSurfaceParentView).findViewWithTag("PTZTag");
		assertNotNull(arrow);
		assertEquals(R.drawable.yuntai_left, shadowOf(((android.widget.ImageView) arrow).getDrawable()).getCreatedFromResId());
		click(play, R.id.media_play_ptz_close);
		toast(R.string.video_monitor_close_ptz);
		assertFalse(play.findViewById(R.id.media_PTZ).isSelected());
		assertEquals(View.GONE, play.findViewById(R.id.media_play_ptz_close).getVisibility());
		// Three seconds after PTZ mode closes, the arrow view is removed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(play.findViewById(R.id.basicSurfaceParentView).findViewWithTag("PTZTag"));
		// Outside PTZ mode a swipe sends nothing.
		swipe(win, moves[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The order read back is still left, from the last swipe in PTZ mode.
		assertEquals("left", CloudServer.instance().ptzOrder(SN));
		// 客厅 has no PTZ: its order is refused with the app's error tip.
		Cameras.unbindAll();
		name = newAccount();
		CloudServer.instance().deviceJoinNetwork(Cameras.WIFI, "HomeWifi", "home1234");
		Cameras.bind(Cameras.WIFI);
		play = openLive("客厅").get();
		click(play, R.id.media_PTZ);
		swipe(play.findViewById(R.id.play_window), moves[0]);
		toast(R.string.bec_common_tip);
		// No order was recorded for that camera, so ptzOrder gives null.
		assertNull(CloudServer.instance().ptzOrder(Cameras.WIFI));
	}

	/** A fling across the video from its middle, by move = { dx, dy }. */
	private static void swipe(View win, int[] move) {
		// Down at the centre, a halfway move after 20 ms and up at the full offset after 40 ms;
		// e.g. {0, -200} on a 400-pixel-high view goes from y = 200 to y = 0.
		long t = SystemClock.uptimeMillis();
		int x = win.getWidth() / 2, y = win.getHeight() / 2;
		win.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		win.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + move[0] / 2, y + move[1] / 2, 0));
		win.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + move[0], y + move[1], 0));
	}
}
