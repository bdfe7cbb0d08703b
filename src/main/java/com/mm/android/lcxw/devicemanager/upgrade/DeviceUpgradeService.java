package com.mm.android.lcxw.devicemanager.upgrade;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.android.business.entity.UpgradeInfo;

import java.util.ArrayList;

/**
 * Bound only: each bind hands its "upgradeReqList" to DeviceUpgradeManager, and the binder reads a
 * device's upgrade state from it.
 */
public class DeviceUpgradeService extends Service {

	public static class UpgradeBinder extends Binder {
		public UpgradeInfo getInfo(String uuid) {
			return DeviceUpgradeManager.getInstance().getUpgradeInfo(uuid);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		ArrayList<upgradeReqInfo> list = intent.getParcelableArrayListExtra("upgradeReqList");
		DeviceUpgradeManager.getInstance().insertDeviceList(list);
		return new UpgradeBinder();
	}
}
