/*
 * Robolectric drives the add-device screens from a freshly created account's empty camera list
 * through to the success step and back home. Helpers hide the waiting: step waits for a fragment
 * class to fill the add frame, tap clicks a guide and lets its animation run, and scan feeds the
 * scanner a synthetic camera frame that contains a QR code. Each test works through one path: a
 * recorder by QR, a typed serial through the wired guide, and a Wi-Fi camera that pairs or fails.
 * Every account created is kept in a list so that @After can give back whatever it bound.
 */
package com.mm.android.lcxw;

import static com.mm.android.lcxw.Cameras.NVR;
import static com.mm.android.lcxw.Cameras.PTZ;
import static com.mm.android.lcxw.Cameras.WIFI;
import static com.mm.android.lcxw.Screens.click;
import static com.mm.android.lcxw.Screens.logIn;
import static com.mm.android.lcxw.Screens.newAccount;
import static com.mm.android.lcxw.Screens.next;
import static com.mm.android.lcxw.Screens.toast;
import static com.mm.android.lcxw.Screens.type;
import static com.mm.android.lcxw.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hsview.client.cloud.CloudServer;
import com.mm.android.commonlib.scancode.ScanTwoDimensionFragment;
import com.mm.android.lcxw.adddevice.AddDeviceActivity;
import com.mm.android.lcxw.adddevice.AddDeviceSuccessFragment;
import com.mm.android.lcxw.adddevice.InsertNetWireFragment;
import com.mm.android.lcxw.adddevice.InsertPowerFragment;
import com.mm.android.lcxw.adddevice.ResetGuideFragment;
import com.mm.android.lcxw.adddevice.ScanCodeAddFragment;
import com.mm.android.lcxw.adddevice.SoundWaveGuideFragment;
import com.mm.android.lcxw.adddevice.WifiGuideFragment;
import com.mm.android.lcxw.adddevice.WifiPwdFragment;
import com.mm.android.lcxw.adddevice.WiredConfigGuideFragment;
import com.mm.android.lcxw.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Adding a device by QR scan, by typed serial through the wired guide, Wi-Fi camera by sound wave and smart config. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
	/**
	 * Serial for the wired flow; the test expects no account to own it at the start, so the add
	 * screen proceeds to the power guide.
	 */
	private static final String FRESH = "5F00D4000004";
	/**
	 * Preview size the scan helper forces on the camera; the NV21 frame below is built to exactly
	 * these dimensions.
	 */
	private static final int W = 640, H = 480;

	/**
	 * All accounts created by this instance, in order; unbind logs into each one to release its
	 * cameras.
	 */
	private final List<String> accounts = new ArrayList<>();
	private MainActivity main;

	private String account() {
		accounts.add(newAccount());
		return accounts.get(accounts.size() - 1);
	}

	@After
	public void unbind() throws Exception {
		Cameras.unbindAll(accounts);
	}

	/** Logs a new account in and opens the add screen from the empty camera list. */
	private AddDeviceActivity openAdd() {
		// A new account each time, so the camera list starts empty and the empty view offers the
		// add button.
		main = logIn(account());
		View empty = cameras(main).getEmptyView();
		until(() -> empty.getVisibility() == View.VISIBLE);
		click(empty, R.id.add_device_button);
		return next(AddDeviceActivity.class);
	}

	private static ListView cameras(MainActivity main) {
		// Tab 0 of the main screen holds the pull-to-refresh camera list; its inner ListView is
		// the one whose rows and empty view are read.
		return ((PullToRefreshListView) main.fragmentList.get(0).getView().findViewById(R.id.camera_list)).getRefreshableView();
	}

	/** Waits for the add screen to show the step of this class. */
	private static <T extends Fragment> T step(AddDeviceActivity add, Class<T> type) {
		// Fragment transactions run asynchronously, so this polls until the add frame holds the
		// wanted class and only then casts it.
		until(() -> type.isInstance(add.getSupportFragmentManager().findFragmentById(R.id.add_device_frame_area)));
		return type.cast(add.getSupportFragmentManager().findFragmentById(R.id.add_device_frame_area));
	}

	/** Taps a guide screen; its circle grows, then the next step shows. */
	private static void tap(Fragment step, int id) {
		click(step.getView(), id);
		// Advances the main looper one second so the tap's circle animation ends and the next step
		// is committed.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** The scan screen's camera opens and shows a frame with the QR code of text in its middle. */
	private static void scan(AddDeviceActivity add, String text) throws Exception {
		// The scanner is a child fragment inside the scan step, found by its own frame id.
		Fragment scan = step(add, ScanCodeAddFragment.class).getChildFragmentManager().findFragmentById(R.id.scanFrameId);
		// mCamera is private to ScanTwoDimensionFragment, so reflection reads it; a null value
		// means the preview surface has not yet been created.
		Field field = ScanTwoDimensionFragment.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		if (field.get(scan) == null) {
			SurfaceView preview = (SurfaceView) scan.getView().findViewById(R.id.capture_preview);
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
			// Fires surfaceCreated on a copy of the callback list, so a callback that changes the
			// list cannot break the loop; this is what makes the scanner open its camera.
			for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
			}
		}
		Camera camera = (Camera) field.get(scan);
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(W, H);
		camera.setParameters(parameters);
		// NV21 is a full luma plane of W*H bytes followed by interleaved chroma at a quarter
		// resolution, so 640*480 + 640*480/2 = 460800 bytes.
		byte[] nv21 = new byte[W * H * 3 / 2];
		// A white luma plane; the next line sets all chroma to 128, the neutral value, so the
		// frame is grey-scale.
		Arrays.fill(nv21, (byte) 255);
		Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				// Centres the 200x200 code: row offset (480-200)/2 = 140 and column offset
				// (640-200)/2 = 220, with dark modules at luma 0.
				nv21[(y + (H - 200) / 2) * W + x + (W - 200) / 2] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		// after a result the scanner waits 2 s before it reads the next frame
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Hands the frame to the scanner's preview callback, as though the camera had just
		// produced it.
		shadowOf(camera).invokePreviewCallback(nv21);
	}

	/** The phone is on the Wi-Fi network ssid (WPA2). */
	private static void phoneOnWifi(String ssid) {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// WifiInfo reports SSIDs wrapped in double quotes, so the quotes are added here to match
		// what the app reads.
		shadowOf(info).setSSID("\"" + ssid + "\"");
		shadowOf(info).setLinkSpeed(72);
		shadowOf(wifi).setConnectionInfo(info);
		// One WPA2 access point with the same SSID, so the app can find the network's security
		// type among the scan results.
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance(ssid, "a0:b1:c2:d3:e4:01", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
	}

	/** Ends on the success step, then back home the camera list shows the new camera. */
	private void added(AddDeviceActivity add, String camera) {
		click(step(add, AddDeviceSuccessFragment.class).getView(), R.id.btn_toHomeLook);
		home(add, camera);
	}

	private void home(AddDeviceActivity add, String camera) {
		// home expects the add screen to be finishing already, so it is only called after an
		// action that closes it.
		assertTrue(add.isFinishing());
		until(() -> {
			// Scans the visible rows on each poll; rows without a name view are skipped.
			for (int i = 0; i < cameras(main).getChildCount(); i++) {
				TextView t = (TextView) cameras(main).getChildAt(i).findViewById(R.id.camera_item_bm_name);
				if (t != null && camera.equals(t.getText().toString())) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void scanTheQrCodeOfARecorder() throws Exception {
		AddDeviceActivity add = openAdd();
		// Text that is not a device code must raise the scan-failed toast and leave the scanner
		// active for the next frame.
		scan(add, "not a device code");
		toast(R.string.add_device_scan_failed);
		// Device QR payload: JSON with the serial under SN and the model under DT.
		String code = "{\"SN\":\"" + NVR + "\",\"DT\":\"NVR-2104\"}";
		scan(add, code);
		click(step(add, AddDeviceSuccessFragment.class).getView(), R.id.btn_continue_add);
		// After continuing from success, the same code scanned again is refused because this
		// account already owns the recorder.
		scan(add, code);
		toast(R.string.add_device_added_by_self_tip);
		click(add, R.id.add_device_title_left);
		// Leaving the add screen asks for confirmation in a dialog; only after OK does it finish
		// and return home.
		click(Cameras.dialog(R.id.ok), R.id.ok);
		home(add, "后院");
	}

	@Test
	public void typedSerialThroughTheWiredGuide() {
		account();
		// PTZ is bound before openAdd creates and logs in a second account, so typing PTZ later
		// draws the added-by-another toast.
		Cameras.bind(PTZ);
		AddDeviceActivity add = openAdd();
		Fragment scan = step(add, ScanCodeAddFragment.class);
		click(scan.getView(), R.id.user_btn);
		// Confirming with an empty serial field gives the sn-null toast and stays on the scan
		// step.
		toast(R.string.add_device_sn_null);
		type(scan.getView(), R.id.user_input, PTZ);
		click(scan.getView(), R.id.user_btn);
		toast(R.string.add_device_added_by_other_tip);
		// The unbound serial typed in lower case still leads on to the power guide.
		type(scan.getView(), R.id.user_input, FRESH.toLowerCase());
		click(scan.getView(), R.id.user_btn);
		tap(step(add, InsertPowerFragment.class), R.id.wired_insert_power_containter);
		tap(step(add, InsertNetWireFragment.class), R.id.wired_insert_net_wire_containter);
		// the net wire is not in yet: after the wait the screen asks to check the network
		WiredConfigGuideFragment guide = step(add, WiredConfigGuideFragment.class);
		// Runs past the wired guide's wait while the cable is unplugged, after which it shows the
		// error icon and the check-network text.
		ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
		until(() -> guide.getView().findViewById(R.id.wired_config_error_icon).getVisibility() == View.VISIBLE);
		assertEquals(add.getString(R.string.add_device_failed_check_network), ((TextView) guide.getView().findViewById(R.id.wired_configing)).getText().toString());
		// Connects the device's cable on the server side; tapping the guide again then succeeds
		// and reaches the success step.
		assertTrue(CloudServer.instance().deviceConnectCable(FRESH));
		click(guide.getView(), R.id.wired_config_guide_containter);
		added(add, "仓库");
	}

	/** Scans the Wi-Fi camera's code and goes through its guide; the password starts the sound wave and smart config. */
	private static void pair(AddDeviceActivity add, String password) throws Exception {
		// A Wi-Fi model code leads to the power, reset and Wi-Fi guides instead of the wired ones.
		scan(add, "{\"SN\":\"" + WIFI + "\",\"DT\":\"IPC-C10W\"}");
		tap(step(add, InsertPowerFragment.class), R.id.wired_insert_power_containter);
		tap(step(add, ResetGuideFragment.class), R.id.wifi_reset_guide_frameLayout);
		Fragment guide = step(add, WifiGuideFragment.class);
		tap(guide, R.id.wifi_networking_frameLayout);
		// With no Wi-Fi connection the first tap only shows the no-Wi-Fi tip; the tap is repeated
		// after the phone joins HomeWifi.
		assertEquals(View.VISIBLE, add.findViewById(R.id.noLinkWifi_tip_layout).getVisibility());
		phoneOnWifi("HomeWifi");
		tap(guide, R.id.wifi_networking_frameLayout);
		Fragment pwd = step(add, WifiPwdFragment.class);
		// The password step names the SSID the phone is on, formatted through the
		// add_device_wifi_ssid string.
		assertEquals(add.getString(R.string.add_device_wifi_ssid, "HomeWifi"), ((TextView) pwd.getView().findViewById(R.id.txt_wifi_ssid)).getText().toString());
		click(pwd.getView(), R.id.btn_wifi_pwd_confirm);
		// An empty password is refused with a toast before the typed one is confirmed.
		toast(R.string.add_device_wifi_pwd_not_null);
		type(pwd.getView(), R.id.txt_wifi_pwd, password);
		click(pwd.getView(), R.id.btn_wifi_pwd_confirm);
	}

	@Test
	public void wifiCameraPairedBySoundWaveAndSmartConfig() throws Exception {
		AddDeviceActivity add = openAdd();
		pair(add, "home1234");
		added(add, "客厅");
		// given back, the camera stays online on its Wi-Fi: a new owner's scan adds it at once
		Cameras.unbindAll(accounts);
		add = openAdd();
		scan(add, "{\"SN\":\"" + WIFI + "\",\"DT\":\"IPC-C10W\"}");
		added(add, "客厅");
	}

	@Test
	public void wrongWifiPasswordEndsInTheErrorPanel() throws Exception {
		// the camera is off Wi-Fi, as one to pair is (a wrong password leaves it so)
		CloudServer.instance().deviceJoinNetwork(WIFI, "HomeWifi", "wrong123");
		AddDeviceActivity add = openAdd();
		pair(add, "wrong123");
		View page = step(add, SoundWaveGuideFragment.class).getView();
		// Runs past the sound-wave step's wait, after which the tip shows the config-error text
		// and the error icon appears.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertEquals(add.getString(R.string.add_device_wifi_config_error), ((TextView) page.findViewById(R.id.wifi_soundWave_configing_tip)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.wifi_soundWave_error_icon).getVisibility());
		// Three more seconds bring up the error panel that has the light guidance.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, page.findViewById(R.id.config_error_lay_light).getVisibility());
	}
}
