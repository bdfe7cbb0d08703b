package com.mm.android.lcxw;

import static com.android.business.Calls.ok;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.exception.BusinessException;
import com.android.business.user.UserModuleProxy;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.mm.android.lcxw.devicemanager.DeviceDetailActivity;
import com.mm.android.lcxw.main.MainActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The cloud stand-in's world cameras for the device screen tests; setup goes through the proxies as the app calls them. */
final class Cameras {
	static final String WIFI = "5F00A1000001", PTZ = "5F00B2000002", NVR = "5F00C3000003";

	static DeviceInfo bind(String sn) {
		ok(h -> DeviceModuleProxy.getInstance().refreshDevcieList(h));
		return (DeviceInfo) ok(h -> DeviceModuleProxy.getInstance().AsynAddDevice(sn, h));
	}

	static DeviceInfo device(String sn) throws BusinessException {
		return DeviceModuleProxy.getInstance().getDeviceBySnCode(sn);
	}

	static ChannelInfo channel(String sn, int index) throws BusinessException {
		return ChannelModuleProxy.getInstance().getChannelByIndex(device(sn).getUuid(), index);
	}

	static ArrayList<DeviceInfo> all() throws BusinessException {
		return DeviceModuleProxy.getInstance().getAllDeviceList();
	}

	/** Gives back every camera the logged-in account owns. */
	static void unbindAll() throws BusinessException {
		ok(h -> DeviceModuleProxy.getInstance().refreshDevcieList(h));
		for (DeviceInfo d : new ArrayList<>(DeviceModuleProxy.getInstance().getAllDeviceList())) {
			if (!d.getShareFrom()) {
				ok(h -> DeviceModuleProxy.getInstance().AsynDelDevice(false, d.getUuid(), h));
			}
		}
	}

	/** Gives back every camera that each of these accounts owns. */
	static void unbindAll(List<String> accounts) throws BusinessException {
		for (String a : accounts) {
			ok(h -> UserModuleProxy.instance().asynLogin(a, Screens.PASSWORD, h));
			unbindAll();
		}
	}

	/** Pulls the view down by a finger, as to refresh a list. */
	static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		int[] y = { 20, 40, 420 };
		int[] action = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			MotionEvent e = MotionEvent.obtain(t, t, action[i], 50, y[i], 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		ShadowLooper.idleMainLooper();
	}

	/** The view of the dialog now showing that holds the view id. */
	static View dialog(int id) {
		final View[] v = new View[1];
		Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& (v[0] = ShadowDialog.getLatestDialog().getWindow().getDecorView()).findViewById(id) != null);
		return v[0];
	}

	/** The Manage tab's row of the device with this name, or null. */
	static View row(ExpandableListView list, String device) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.device_name);
			if (t != null && t.isShown() && device.equals(t.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Opens the Manage tab; its device list. */
	static ExpandableListView manage(MainActivity main) {
		Screens.click(main, R.id.button_manager);
		return ((PullToRefreshExpandableListView) main.fragmentList.get(2).getView().findViewById(R.id.device_list)).getRefreshableView();
	}

	/** Opens the details of a device from its row on the Manage tab. */
	static DeviceDetailActivity detail(MainActivity main, String device) {
		ExpandableListView list = manage(main);
		Screens.until(() -> row(list, device) != null);
		Screens.click(row(list, device), R.id.device_more);
		return Screens.next(DeviceDetailActivity.class);
	}

	/** Hands the result of a finished screen to the screen that started it for that result. */
	static void answer(Activity caller, Intent request, Activity done) {
		Screens.until(done::isFinishing);
		shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}
}
