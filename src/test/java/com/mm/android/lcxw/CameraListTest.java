/*
 * The camera list tab is exercised: its empty state, pull refresh, the all/online/offline spinner
 * filter, and the intents that open live view or playback for a row. Each test gets a new account
 * in @Before, and @After gives back the cameras of whichever account is logged in at the end.
 */
package com.mm.android.lcxw;

import static com.mm.android.lcxw.Cameras.PTZ;
import static com.mm.android.lcxw.Cameras.WIFI;
import static com.mm.android.lcxw.Screens.click;
import static com.mm.android.lcxw.Screens.logIn;
import static com.mm.android.lcxw.Screens.newAccount;
import static com.mm.android.lcxw.Screens.started;
import static com.mm.android.lcxw.Screens.toast;
import static com.mm.android.lcxw.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hsview.client.cloud.CloudServer;
import com.mm.android.lcxw.adddevice.AddDeviceActivity;
import com.mm.android.lcxw.main.MainActivity;
import com.mm.android.lcxw.mediaplay.MediaPlayActivity;
import com.mm.android.lcxw.mediaplay.RecordQueryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The camera list: empty view, refresh, all/online/offline filter, open live or playback. */
@RunWith(RobolectricTestRunner.class)
public class CameraListTest {
	private String name;

	@Before
	public void account() {
		name = newAccount();
	}

	@After
	public void unbind() throws Exception {
		// Works on the current session only, which here is the account logged in by the test.
		Cameras.unbindAll();
	}

	private static PullToRefreshListView list(MainActivity main) {
		return (PullToRefreshListView) main.fragmentList.get(0).getView().findViewById(R.id.camera_list);
	}

	/** The names on the rows the list shows (the last row is a spacer). */
	private static String names(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.camera_item_bm_name);
			if (t != null) {
				// Joins names with commas, so the result is "" for no rows and "a,b" for two.
				s.append(s.length() == 0 ? "" : ",").append(t.getText());
			}
		}
		return s.toString();
	}

	/** Opens the filter's drop-down and picks an item. */
	private static void pick(Spinner filter, int item) {
		assertTrue(filter.performClick());
		ShadowLooper.idleMainLooper();
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The popup content may be the ListView itself or a container whose first child is the
		// list; both layouts are handled.
		ListView items = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
		// Passes the item index as view, position and id, so the spinner selects that entry.
		items.performItemClick(items.getChildAt(item), item, item);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void emptyListOffersToAddADevice() {
		MainActivity main = logIn(name);
		View empty = list(main).getRefreshableView().getEmptyView();
		until(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(main.getString(R.string.device_manage_no_device_tip), ((TextView) empty.findViewById(R.id.add_device_text)).getText().toString());
		click(empty, R.id.add_device_button);
		assertEquals(AddDeviceActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void refreshFilterAndOpenLiveOrPlayback() throws Exception {
		Cameras.bind(PTZ);
		MainActivity main = logIn(name);
		PullToRefreshListView pull = list(main);
		ListView list = pull.getRefreshableView();
		until(() -> "门口".equals(names(list)));
		Spinner filter = (Spinner) main.getActionBar().getCustomView().findViewById(R.id.camera_filter_spinner);
		// Item 2 is the offline filter; only PTZ is bound and it is online, so the empty view
		// shows the offline-empty text.
		pick(filter, 2);
		until(() -> list.getEmptyView().getVisibility() == View.VISIBLE);
		assertEquals(main.getString(R.string.camera_offline_is_empty), ((TextView) list.getEmptyView().findViewById(R.id.add_device_text)).getText().toString());

		// the Wi-Fi camera is added elsewhere and then drops off its network; a pull shows it under "offline"
		assertTrue(CloudServer.instance().deviceJoinNetwork(WIFI, "HomeWifi", "home1234"));
		Cameras.bind(WIFI);
		CloudServer.instance().deviceJoinNetwork(WIFI, "HomeWifi", "wrong");
		// The list only learns of the new camera after a pull refresh.
		Cameras.pull(pull);
		until(() -> "客厅".equals(names(list)));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.camera_item_bm_off_line).getVisibility());
		// Tapping an offline camera's picture shows the offline toast instead of opening playback.
		click(list.getChildAt(0), R.id.camera_item_bm_pic);
		toast(R.string.record_query_offline_tip);
		// Item 1, the online filter, leaves only PTZ.
		pick(filter, 1);
		until(() -> "门口".equals(names(list)));
		pick(filter, 0);
		// Item 0 shows both cameras, whose order is not fixed.
		until(() -> names(list).split(",").length == 2);

		// If PTZ's name starts the joined string it is row 0, otherwise row 1.
		View ptz = list.getChildAt(names(list).indexOf("门口") == 0 ? 0 : 1);
		click(ptz, R.id.camera_item_bm_play);
		Intent live = started();
		assertEquals(MediaPlayActivity.class.getName(), live.getComponent().getClassName());
		assertTrue(live.getBooleanExtra("IS_VIDEO_ONLINE", false));
		// Live view is opened for PTZ's first channel by its uuid.
		assertEquals(Cameras.channel(PTZ, 0).getUuid(), live.getStringExtra("MediaPlayChannelID"));
		click(ptz, R.id.camera_item_bm_playback);
		Intent back = started();
		assertEquals(RecordQueryActivity.class.getName(), back.getComponent().getClassName());
		// Playback carries both the device uuid and channel 0's uuid.
		assertEquals(Cameras.device(PTZ).getUuid(), back.getStringExtra("device_uuid"));
		assertEquals(Cameras.channel(PTZ, 0).getUuid(), back.getStringExtra("channel_uuid"));
	}
}
