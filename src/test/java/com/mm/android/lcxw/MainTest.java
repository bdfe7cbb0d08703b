/*
 * Robolectric tests drive the main screen after a login using the shared Screens helpers. They
 * cover its four tabs, leaving with two back presses, the notice of a login from another device
 * model, the update offer from both the startup dialog and the About page, and the system message
 * list. Both update paths end in download(), which takes the service intent the app started, runs
 * that service itself and checks the single request it queued.
 */
package com.mm.android.lcxw;

import static com.mm.android.lcxw.Screens.click;
import static com.mm.android.lcxw.Screens.logIn;
import static com.mm.android.lcxw.Screens.newAccount;
import static com.mm.android.lcxw.Screens.next;
import static com.mm.android.lcxw.Screens.toast;
import static com.mm.android.lcxw.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.lcxw.main.MainActivity;
import com.mm.android.lcxw.mine.MineAboutActivity;
import com.mm.android.lcxw.mine.MineSysetmAlarmActivity;
import com.mm.android.lcxw.service.DownLoadAPKService;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/** Main: tabs, back twice and the other-device notice, update checks, system messages. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * The update address that both the service intent extra and the download request must carry.
	 */
	private static final String APK = "http://localhost:8080/lcxw-1.0.1.apk";
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends a press and then a release of the back key, so the activity sees a whole key stroke.
	 */
	private static void back(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void fourTabsAndBackTwiceToExit() {
		MainActivity main = logIn();
		int[] tabs = { R.id.button_camera, R.id.button_message, R.id.button_manager, R.id.button_mine };
		// Tabs are clicked from the last down to the first, and the pager index must equal each
		// tab's position in the array, so the array order is the page order.
		for (int i = tabs.length - 1; i >= 0; i--) {
			click(main, tabs[i]);
			assertEquals(i, main.mViewPager.getCurrentItem());
			for (int t = 0; t < tabs.length; t++) {
				// Only the tab just clicked has its radio button selected.
				assertEquals(t == i, main.findViewById(tabs[t]).findViewById(com.mm.android.commonlib.R.id.tab_radio_btn).isSelected());
			}
			// The action bar is hidden only on the fourth tab, index 3.
			assertEquals(i != 3, main.getActionBar().isShowing());
		}
		back(main);
		// The first back press only shows the close prompt and keeps the activity running; the
		// second one finishes it.
		toast(R.string.close_apk);
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void noticeOfLoginFromAnotherDevice() {
		// The model is changed only while the account is created and is reset before the login
		// below, so the two steps report different device models.
		ShadowBuild.setModel("另一台手机");
		String name = newAccount();
		ShadowBuild.reset();
		logIn(name);
		until(() -> Screens.shown(t -> t.startsWith("您的账号于") && t.contains("在另一台手机上登录过")));
	}

	/** The download service, as the system starts it, hands the new version's APK to the download manager. */
	private void download() {
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(DownLoadAPKService.class.getName(), start.getComponent().getClassName());
		assertEquals(APK, start.getStringExtra(DownLoadAPKService.URL));
		// Robolectric does not run a service from startService, so it is built from the captured
		// intent and taken through onCreate and onStartCommand with flags 0 and start id 1.
		Robolectric.buildService(DownLoadAPKService.class, start).create().startCommand(0, 1);
		ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		DownloadManager.Request request = downloads.getRequest(0);
		assertEquals(Uri.parse(APK), shadowOf(request).getUri());
		// The APK is saved as lcxw.apk in the image loader's cache directory for the app.
		assertEquals(Uri.fromFile(new File(StorageUtils.getCacheDirectory(app), "lcxw.apk")), shadowOf(request).getDestination());
	}

	@Test
	public void updateDialogOnMain() {
		logIn();
		// The dialog comes some time after login, so the latest dialog is polled until it is a
		// showing AlertDialog.
		until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.update_dialog_title), shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("提升视频播放的稳定性"));
		assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		// The positive button closes the dialog and leads to the service start, so the dialog must
		// be gone before the service is checked.
		until(() -> !dialog.isShowing());
		download();
	}

	@Test
	public void updateCheckInAbout() {
		MainActivity main = logIn();
		click(main, R.id.button_mine);
		click(main.fragmentList.get(3).getView(), R.id.btn_about);
		MineAboutActivity about = next(MineAboutActivity.class);
		assertEquals("1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		View update = about.findViewById(R.id.btn_update);
		// The installed version shows at once, while the update button appears only after the
		// check has run; its label then ends with the newer version and the latest-version label
		// stays hidden.
		until(() -> update.getVisibility() == View.VISIBLE);
		assertTrue(((TextView) update).getText().toString().endsWith("1.0.1"));
		assertEquals(View.GONE, about.findViewById(R.id.tv_latest_version).getVisibility());
		click(about, R.id.btn_update);
		download();
	}

	@Test
	public void systemMessages() {
		MainActivity main = logIn();
		click(main, R.id.button_mine);
		click(main.fragmentList.get(3).getView(), R.id.img_message);
		MineSysetmAlarmActivity messages = next(MineSysetmAlarmActivity.class);
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.list)).getRefreshableView();
		// Waits until both system messages are laid out as rows, then checks their text in list
		// order.
		until(() -> list.getChildCount() == 2);
		assertEquals("云服务将于本周六凌晨2点至4点维护，期间可能无法观看视频。", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
		assertEquals("添加摄像头后即可随时查看家中的情况。", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
	}
}
