package com.android.business.device;

import static com.android.business.Calls.call;
import static com.android.business.Calls.error;
import static com.android.business.Calls.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.android.business.TestApplication;
import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceModeInfo;
import com.android.business.entity.ShareInfo;
import com.android.business.entity.StorageStrategy;
import com.android.business.entity.StrategiesElement;
import com.android.business.entity.WifiInfo;
import com.android.business.exception.BusinessException;
import com.android.business.user.UserModuleProxy;
import com.hsview.client.cloud.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

/** Device jobs (J15-J30) through the proxies, against the cloud stand-in's world cameras. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class DeviceJobsTest {
	private static final String PW = "abc123", WIFI = "5F00A1000001", PTZ = "5F00B2000002", NVR = "5F00C3000003";
	private final String id = String.format("%07d", new Random().nextInt(10000000));
	private final List<String> users = new ArrayList<>();
	private final DeviceModuleProxy devices = DeviceModuleProxy.getInstance();
	private final ChannelModuleProxy channels = ChannelModuleProxy.getInstance();

	/** Registers and logs in a fresh account. */
	private String register(String prefix) {
		String name = prefix + id, phone = "13" + users.size() + id + "9";
		assertEquals(true, ok(h -> CommonModuleProxy.instance().getValidCode(phone, h)));
		String code = CloudServer.instance().validCode(phone);
		assertEquals(true, ok(h -> UserModuleProxy.instance().registered(name, PW, name, phone, code, h)));
		users.add(name);
		ok(h -> devices.refreshDevcieList(h));
		return name;
	}

	private void login(String name) {
		ok(h -> UserModuleProxy.instance().asynLogin(name, PW, h));
		ok(h -> devices.refreshDevcieList(h));
	}

	private DeviceInfo add(String sn) {
		return (DeviceInfo) ok(h -> devices.AsynAddDevice(sn, h));
	}

	private ChannelInfo channel(String sn, int index) throws BusinessException {
		return channels.getChannelByIndex(devices.getDeviceBySnCode(sn).getUuid(), index);
	}

	/** The world's cameras are shared by the whole run: each account gives its own back. */
	@After
	public void unbindAll() throws BusinessException {
		for (String u : users) {
			login(u);
			for (DeviceInfo d : new ArrayList<>(devices.getAllDeviceList())) {
				if (!d.getShareFrom()) {
					ok(h -> devices.AsynDelDevice(false, d.getUuid(), h));
				}
			}
		}
	}

	@Test
	public void addByTypedSerialAndListDevicesAndChannels() throws BusinessException {
		register("owner");
		ok(h -> devices.refreshDevcieList(h));
		assertEquals(0, devices.getAllDeviceCount());
		assertEquals(false, ok(h -> devices.AsynCheckBind(PTZ, true, h)));
		assertEquals(false, ok(h -> devices.AsynCheckBind(PTZ, false, h)));
		assertEquals(3001, error(h -> devices.AsynAddDevice("5F00FFFFFFFF", h)));
		assertEquals(false, ok(h -> devices.AsynCheckBind("5F00FFFFFFFF", false, h)));

		DeviceInfo ptz = add(PTZ);
		assertEquals(DeviceInfo.DeviceState.Online, ptz.getState());
		assertEquals(DeviceInfo.DeviceType.IPC, ptz.getType());
		assertEquals(1 | 2 | 8 | 64 | 256, ptz.getAbility());
		assertEquals(3003, error(h -> devices.AsynAddDevice(PTZ, h)));
		assertEquals(true, ok(h -> devices.AsynCheckBind(PTZ, true, h)));
		add(NVR.toLowerCase());

		ok(h -> devices.refreshDevcieList(h));
		assertEquals(2, devices.getAllDeviceCount());
		assertEquals(1, devices.getDeviceCountByType(DeviceInfo.DeviceType.NVR));
		DeviceInfo nvr = devices.getDeviceBySnCode(NVR);
		assertEquals("车库录像机", nvr.getName());
		assertFalse(nvr.isCanUpgrade());
		@SuppressWarnings("unchecked")
		List<ChannelInfo> all = (List<ChannelInfo>) ok(h -> channels.asynGetAllChannelList(h));
		assertEquals(3, all.size());
		assertEquals(ChannelInfo.ChannelType.PtzCamera, channel(PTZ, 0).getType());
		assertEquals("后院", channel(NVR, 1).getName());
		assertEquals(ChannelInfo.SdcardStatus.Nocard, channel(NVR, 1).getSdcardStatus());

		register("other");
		assertEquals(true, ok(h -> devices.AsynCheckBind(PTZ, false, h)));
		assertEquals(false, ok(h -> devices.AsynCheckBind(PTZ, true, h)));
		assertEquals(3006, error(h -> devices.AsynAddDevice(PTZ, h)));
	}

	@Test
	public void modelInfoTellsTheWifiPairingModes() {
		register("owner");
		DeviceModeInfo m = (DeviceModeInfo) ok(h -> devices.getDeviceModeInfo("IPC-C10W", h));
		assertEquals(Arrays.asList(DeviceModeInfo.Capability.SoundWave, DeviceModeInfo.Capability.SmartConfig), m.getCapabilitys());
		assertEquals("IPC-C10W", m.getModelName());
		assertEquals(3001, error(h -> devices.getDeviceModeInfo("XYZ-1", h)));
	}

	@Test
	public void soundWaveJoinBringsTheCameraOnlineThenItIsAdded() throws Exception {
		register("owner");
		CloudServer cloud = CloudServer.instance();
		assertFalse(cloud.deviceJoinNetwork(WIFI, "HomeWifi", "wrong123"));
		assertFalse(cloud.deviceJoinNetwork(WIFI, "NoSuchNet", "home1234"));
		assertFalse(cloud.deviceJoinNetwork("5F00FFFFFFFF", "HomeWifi", "home1234"));
		assertEquals(false, ok(h -> devices.AsynIsOnline(WIFI, h)));
		assertEquals(3009, error(h -> devices.AsynAddDevice(WIFI, h)));

		CompletableFuture<Boolean> sound = CompletableFuture.supplyAsync(() -> cloud.deviceJoinNetwork(WIFI, "HomeWifi", "home1234"));
		CompletableFuture<Boolean> smart = CompletableFuture.supplyAsync(() -> cloud.deviceJoinNetwork(WIFI, "HomeWifi", "home1234"));
		assertTrue(sound.get() && smart.get());
		assertEquals(1, call(h -> devices.AsynWaitOnline(WIFI, h)).what);
		DeviceInfo d = add(WIFI);
		assertEquals(DeviceInfo.DeviceState.Online, d.getState());
		assertEquals("HomeWifi", ((WifiInfo) ok(h -> devices.AsynGetConnectedWifi(d.getUuid(), h))).getSsid());
	}

	@Test
	public void deleteDevice() throws BusinessException {
		register("owner");
		DeviceInfo nvr = add(NVR);
		ok(h -> devices.AsynDelDevice(true, nvr.getUuid(), h));
		assertEquals(0, devices.getAllDeviceCount());
		assertEquals(5, error(h -> devices.AsynDelDevice(false, nvr.getUuid(), h)));
		ok(h -> devices.refreshDevcieList(h));
		assertEquals(0, devices.getAllDeviceCount());
		assertEquals(false, ok(h -> devices.AsynCheckBind(NVR, false, h)));
	}

	@Test
	public void deviceWifiIsEnabledListedAndConnectedWithItsPassword() {
		register("owner");
		String uuid = add(PTZ).getUuid();
		assertEquals(3011, error(h -> devices.AsynGetConfigWifiList(uuid, h)));
		ok(h -> devices.asynSetWifiEnable(uuid, true, h));
		@SuppressWarnings("unchecked")
		List<WifiInfo> list = (List<WifiInfo>) ok(h -> devices.AsynGetConfigWifiList(uuid, h));
		assertEquals(2, list.size());
		WifiInfo home = list.get(0);
		assertEquals("HomeWifi", home.getSsid());
		assertEquals(4, home.getSignal());
		assertEquals(0, home.getLinkStatus());
		assertEquals(3011, error(h -> devices.AsynGetConnectedWifi(uuid, h)));

		home.setPasswrod("wrong123");
		assertEquals(DeviceInfo.ConnectWifiResult.AuthFail, ok(h -> devices.AsynConfigWifi(uuid, home, h)));
		WifiInfo far = new WifiInfo();
		far.setSsid("Neighbour-5G");
		far.setPasswrod("nb998877");
		assertEquals(DeviceInfo.ConnectWifiResult.Timeout, ok(h -> devices.AsynConfigWifi(uuid, far, h)));
		home.setPasswrod("home1234");
		assertEquals(DeviceInfo.ConnectWifiResult.Success, ok(h -> devices.AsynConfigWifi(uuid, home, h)));
		assertEquals("HomeWifi", ((WifiInfo) ok(h -> devices.AsynGetConnectedWifi(uuid, h))).getSsid());
		@SuppressWarnings("unchecked")
		List<WifiInfo> again = (List<WifiInfo>) ok(h -> devices.AsynGetConfigWifiList(uuid, h));
		assertEquals(2, again.get(0).getLinkStatus());
	}

	@Test
	public void cloudStorageStrategyIsShownAndSwitched() throws BusinessException {
		register("owner");
		add(PTZ);
		String ch = channel(PTZ, 0).getUuid();
		StorageStrategy s = (StorageStrategy) ok(h -> devices.getStorageStrategy(PTZ, "0", h));
		assertEquals(1, s.getStrategyId());
		assertEquals(StorageStrategy.STORAGE_STATUS_USING, s.getStatus());
		assertEquals(1735689600000L + 3650L * 24 * 3600 * 1000, s.getEndTime());
		assertEquals((s.getEndTime() - System.currentTimeMillis()) / 1000, s.getTimeLeft(), 5);
		@SuppressWarnings("unchecked")
		List<StrategiesElement> plans = (List<StrategiesElement>) ok(h -> channels.getStorageStrategyList(ch, 10000, h));
		assertEquals(2, plans.size());
		assertEquals("alarm", plans.get(0).getStreamInterval());

		assertEquals(true, ok(h -> channels.setStorageStrategy(-1, ch, h)));
		assertEquals(StorageStrategy.STORAGE_STATUS_STOP, ((StorageStrategy) ok(h -> devices.getStorageStrategy(PTZ, "0", h))).getStatus());
		assertEquals(true, ok(h -> channels.setStorageStrategy(1, ch, h)));
		s = (StorageStrategy) ok(h -> devices.getStorageStrategy(PTZ, "0", h));
		assertEquals(StorageStrategy.STORAGE_STATUS_USING, s.getStatus());
		assertEquals(1735689600000L, s.getBeginTime());

		add(NVR);
		StorageStrategy none = (StorageStrategy) ok(h -> devices.getStorageStrategy(NVR, "1", h));
		assertEquals(-1, none.getStrategyId());
		assertEquals(StorageStrategy.STORAGE_STATUS_STOP, none.getStatus());
		String nvr1 = channel(NVR, 1).getUuid();
		assertEquals(true, ok(h -> channels.setStorageStrategy(2, nvr1, h)));
		s = (StorageStrategy) ok(h -> devices.getStorageStrategy(NVR, "1", h));
		assertEquals(StorageStrategy.STORAGE_STATUS_USING, s.getStatus());
		assertEquals(30L * 24 * 3600, s.getTimeLeft(), 5);
		assertEquals(3005, error(h -> devices.getStorageStrategy(WIFI, "0", h)));
	}

	@Test
	public void imageFlipAlarmSoundAndSdCardFormat() throws BusinessException {
		register("owner");
		add(PTZ);
		add(NVR);
		String ch = channel(PTZ, 0).getUuid();
		assertEquals(false, ok(h -> channels.AsynGetOverturnState(ch, h)));
		ok(h -> channels.AsynSetOverturnState(ch, true, h));
		assertEquals(true, ok(h -> channels.AsynGetOverturnState(ch, h)));
		ok(h -> channels.AsynSetOverturnState(ch, false, h));

		Message m = call(h -> channels.AsynGetAlarmEffect(ch, h));
		assertEquals(1, m.what);
		assertEquals(0, m.arg1);
		ok(h -> channels.AsynSetAlarmEffect(2, ch, h));
		assertEquals(2, call(h -> channels.AsynGetAlarmEffect(ch, h)).arg1);
		ok(h -> channels.AsynSetAlarmEffect(1, ch, h));
		assertEquals(1, call(h -> channels.AsynGetAlarmEffect(ch, h)).arg1);
		ok(h -> channels.AsynSetAlarmEffect(0, ch, h));

		assertEquals(ChannelInfo.FormatSdcardResult.StartRecover, ok(h -> channels.AsynRecoverSdcard(ch, h)));
		assertEquals(ChannelInfo.FormatSdcardResult.InRecover, ok(h -> channels.AsynRecoverSdcard(ch, h)));
		ok(h -> devices.refreshDevcieList(h));
		assertEquals(ChannelInfo.SdcardStatus.Initing, channel(PTZ, 0).getSdcardStatus());
		String nvr = channel(NVR, 0).getUuid();
		assertEquals(ChannelInfo.FormatSdcardResult.NoSdcard, ok(h -> channels.AsynRecoverSdcard(nvr, h)));
	}

	@Test
	public void shareChannelWithAnotherAccountThenRemoveIt() throws BusinessException {
		String owner = register("owner"), friend = register("friend");
		login(owner);
		add(PTZ);
		String ch = channel(PTZ, 0).getUuid();
		assertEquals(3007, error(h -> channels.AsynShareDevice(ch, share("nobody" + id, 1), h)));
		assertEquals(3007, error(h -> channels.AsynShareDevice(ch, share(owner, 1), h)));
		ok(h -> channels.AsynShareDevice(ch, share(friend, 1), h));
		@SuppressWarnings("unchecked")
		List<ShareInfo> shares = (List<ShareInfo>) ok(h -> channels.AsynGetShareUserList(ch, h));
		assertEquals(1, shares.size());
		assertEquals(friend, shares.get(0).getUser());
		assertTrue(shares.get(0).getVideoMonitor());
		assertFalse(shares.get(0).getConfigure());
		@SuppressWarnings("unchecked")
		List<ShareInfo> info = (List<ShareInfo>) ok(h -> channels.asynGetDeviceShare(ch, h));
		assertEquals(owner, info.get(0).getOwner());
		ok(h -> devices.refreshDevcieList(h));
		assertFalse(devices.getDeviceBySnCode(PTZ).getShareFrom());

		login(friend);
		DeviceInfo got = devices.getDeviceBySnCode(PTZ);
		assertTrue(got.getShareFrom());
		assertEquals(owner, got.getExtandAttributeValue(DeviceInfo.Share.ShareUserName.name()));
		assertEquals(3005, error(h -> devices.AsynDelDevice(false, got.getUuid(), h)));
		String shared = channel(PTZ, 0).getUuid();
		ok(h -> channels.asynDeleteSharedDevice(shared, h));
		assertEquals(0, devices.getAllDeviceCount());
		ok(h -> devices.refreshDevcieList(h));
		assertEquals(0, devices.getAllDeviceCount());

		login(owner);
		String ch2 = channel(PTZ, 0).getUuid();
		ok(h -> channels.AsynShareDevice(ch2, share(friend, 1), h));
		ok(h -> channels.AsynShareDevice(ch2, share(friend, 0), h));
		assertEquals(0, ((List<?>) ok(h -> channels.AsynGetShareUserList(ch2, h))).size());
		login(friend);
		assertEquals(0, devices.getAllDeviceCount());
	}

	private static ShareInfo share(String user, int operation) {
		ShareInfo s = new ShareInfo();
		s.setUser(user);
		s.setOpreation(operation);
		s.setVideoMonitor(true);
		s.setActiveTime(System.currentTimeMillis() / 1000);
		return s;
	}
}
