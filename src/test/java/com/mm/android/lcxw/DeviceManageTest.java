/*
 * Drives the device management tab of the main screen under Robolectric against cameras bound to a
 * fresh account. Each test binds cameras through Cameras, logs in with Screens.logIn, opens the
 * tab with manage and polls with until for rows to appear by their names. The only per-test state
 * is the account name made in account before each test, and unbind releases every bound camera
 * afterwards so one test's devices never show in another. edit goes through the title's edit
 * button and a dialog button, then advances the main looper so the chosen mode is in effect before
 * the next assertion.
 */
package com.mm.android.lcxw;

import static com.mm.android.lcxw.Cameras.NVR;
import static com.mm.android.lcxw.Cameras.PTZ;
import static com.mm.android.lcxw.Cameras.dialog;
import static com.mm.android.lcxw.Cameras.row;
import static com.mm.android.lcxw.Screens.click;
import static com.mm.android.lcxw.Screens.logIn;
import static com.mm.android.lcxw.Screens.newAccount;
import static com.mm.android.lcxw.Screens.started;
import static com.mm.android.lcxw.Screens.toast;
import static com.mm.android.lcxw.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.entity.UpgradeInfo;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.mm.android.lcxw.devicemanager.DeviceDetailActivity;
import com.mm.android.lcxw.devicemanager.upgrade.DeviceUpgradeService;
import com.mm.android.lcxw.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Manage tab: device list, refresh, edit dialog, delete and batch firmware upgrade. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageTest {
	private String name;

	@Before
	public void account() {
		name = newAccount();
	}

	@After
	public void unbind() throws Exception {
		Cameras.unbindAll();
	}

	/**
	 * Switches to the manage tab and takes the device list from the view of the third entry in
	 * MainActivity's fragmentList, so this helper depends on the order in which the activity
	 * builds its tab fragments.
	 */
	private static PullToRefreshExpandableListView manage(MainActivity main) {
		click(main, R.id.button_manager);
		return (PullToRefreshExpandableListView) main.fragmentList.get(2).getView().findViewById(R.id.device_list);
	}

	/** Opens the edit dialog from the title and picks one of its buttons. */
	private static void edit(MainActivity main, int button) {
		click(main.getActionBar().getCustomView(), R.id.title_right_img);
		click(dialog(button), button);
		// Runs tasks due within one second on the main looper, so the mode picked in the dialog
		// has been applied before callers look at the list or a toast.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void listRefreshEditDialogAndDelete() {
		Cameras.bind(NVR);
		MainActivity main = logIn(name);
		PullToRefreshExpandableListView pull = manage(main);
		ExpandableListView list = pull.getRefreshableView();
		// The list loads asynchronously after login, so the test polls until the recorder's row
		// exists instead of asserting at once.
		until(() -> row(list, "车库录像机") != null);
		// With only the NVR bound, choosing upgrade must end in the toast saying no device needs
		// upgrading.
		edit(main, R.id.manage_upgrade);
		toast(R.string.device_manage_version_upgrade_nodevice_to_upgrade);

		Cameras.bind(PTZ);
		// Binding the PTZ camera on the server does not change the shown list by itself; the pull
		// to refresh fetches it.
		Cameras.pull(pull);
		until(() -> row(list, "门口") != null);
		click(row(list, "门口"), R.id.device_more);
		// The row's more button must start DeviceDetailActivity; only the started intent's class
		// name is checked, the activity itself is not built.
		Intent detail = started();
		assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());

		// In delete mode the recorder's row hides its more button, and its delete button asks for
		// confirmation with the delete message.
		edit(main, R.id.manage_delete);
		View nvr = row(list, "车库录像机");
		assertEquals(View.GONE, nvr.findViewById(R.id.device_more).getVisibility());
		click(nvr, R.id.delete_device);
		View confirm = dialog(R.id.ok);
		assertEquals(main.getString(R.string.device_manage_delete_device_message), ((TextView) confirm.findViewById(R.id.message)).getText().toString());
		click(confirm, R.id.ok);
		toast(R.string.message_delete_success);
		// Only the deleted recorder may disappear; the test waits until its row is gone while the
		// 门口 row remains.
		until(() -> row(list, "车库录像机") == null && row(list, "门口") != null);
		// with the last camera, the one to upgrade, deleted: delete mode ends and the tab's upgrade tip goes
		View tip = main.findViewById(R.id.button_manager).findViewById(R.id.tip_img);
		// Before the last delete, the PTZ camera still needs an upgrade, so the manage tab's tip
		// image is shown.
		assertEquals(View.VISIBLE, tip.getVisibility());
		click(row(list, "门口"), R.id.delete_device);
		click(dialog(R.id.ok), R.id.ok);
		toast(R.string.message_delete_success);
		ImageView title = (ImageView) main.getActionBar().getCustomView().findViewById(R.id.title_right_img);
		// getCreatedFromResId names the drawable resource the title image was loaded from; the
		// edit icon back in place shows delete mode has ended.
		assertEquals(R.drawable.common_btn_edit, shadowOf(title.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, tip.getVisibility());
	}

	@Test
	public void batchFirmwareUpgrade() throws Exception {
		Cameras.bind(PTZ);
		MainActivity main = logIn(name);
		PullToRefreshExpandableListView pull = manage(main);
		ExpandableListView list = pull.getRefreshableView();
		until(() -> row(list, "门口") != null);
		// Before the batch upgrade starts, the PTZ camera's row shows its upgrade tip.
		assertEquals(View.VISIBLE, row(list, "门口").findViewById(R.id.upgrade_tip).getVisibility());
		edit(main, R.id.manage_upgrade);
		toast(R.string.device_manage_version_upgrade_start);
		// as the system does for the bind: the service gets the intent; its binder tells the upgrade's state
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The next started service intent is taken from the application shadow and must name
		// DeviceUpgradeService.
		Intent bind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DeviceUpgradeService.class.getName(), bind.getComponent().getClassName());
		// create runs the service's onCreate before onBind is called with the same intent; the
		// cast throws ClassCastException if onBind returns another binder type.
		DeviceUpgradeService.UpgradeBinder binder = (DeviceUpgradeService.UpgradeBinder) Robolectric.buildService(DeviceUpgradeService.class, bind).create().get().onBind(bind);
		String uuid = Cameras.device(PTZ).getUuid();
		// Polls the binder until the PTZ device, found by its uuid, reports the Upgrade state.
		until(() -> binder.getInfo(uuid).getUpgradeDescribe() == UpgradeInfo.UpgradeDescribe.Upgrade);
		// A one-element array lets the lambda keep the time of its last pull, since captured
		// locals must be effectively final; starting at 0 makes the first poll pull at once.
		long[] pulled = { 0 };
		until(() -> {
			// Pulls to refresh at most once per 2000 ms of wall-clock time, so the list reloads
			// the device's state repeatedly without refreshing on every poll.
			if (System.currentTimeMillis() - pulled[0] > 2000) {
				pulled[0] = System.currentTimeMillis();
				Cameras.pull(pull);
			}
			// Done once the 门口 row exists and its upgrade tip is GONE; the row is looked up twice
			// because a refresh may rebuild the list between polls.
			return row(list, "门口") != null && row(list, "门口").findViewById(R.id.upgrade_tip).getVisibility() == View.GONE;
		});
	}
}
