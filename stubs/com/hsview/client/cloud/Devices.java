// Stand-in cloud service, devices: the world's cameras (world.json "devices") and each one's
// binding to a user, shares, names, firmware upgrade, Wi-Fi, cloud storage, settings and alarm plans.
// The cameras are shared by every test of a run: a test that binds one unbinds it when done.
package com.hsview.client.cloud;

import com.hsview.client.api.civil.device.BindDevice;
import com.hsview.client.api.civil.device.CheckDeviceBindOrNot;
import com.hsview.client.api.civil.device.DeleteDeviceShare;
import com.hsview.client.api.civil.device.GetAlarmPlanConfig;
import com.hsview.client.api.civil.device.GetDeviceList;
import com.hsview.client.api.civil.device.GetDeviceModelInfo;
import com.hsview.client.api.civil.device.GetDeviceShare;
import com.hsview.client.api.civil.device.GetDeviceUpgradeVersion;
import com.hsview.client.api.civil.device.ModifyDeviceName;
import com.hsview.client.api.civil.device.SetAlarmPlanConfig;
import com.hsview.client.api.civil.device.SetDeviceShare;
import com.hsview.client.api.civil.device.UnbindDevice;
import com.hsview.client.api.civil.device.UploadDeviceCoverPicture;
import com.hsview.client.api.civil.storage.GetStorageStrategy;
import com.hsview.client.api.civil.storage.GetStorageStrategyList;
import com.hsview.client.api.civil.storage.SetStorageStrategy;
import com.hsview.client.api.dms.base.ConnectWifi;
import com.hsview.client.api.dms.base.ControlPTZ;
import com.hsview.client.api.dms.base.EnableWifi;
import com.hsview.client.api.dms.base.GetAlarmEffect;
import com.hsview.client.api.dms.base.GetFrameParameters;
import com.hsview.client.api.dms.base.GetUpgradeProgress;
import com.hsview.client.api.dms.base.GetWifiCurrent;
import com.hsview.client.api.dms.base.GetWifiStatus;
import com.hsview.client.api.dms.base.RecoverSDCard;
import com.hsview.client.api.dms.base.SetAlarmEffect;
import com.hsview.client.api.dms.base.SetFrameParameters;
import com.hsview.client.api.dms.base.UpgradeDevice;
import com.hsview.client.cloud.CloudServer.Account;
import com.hsview.client.cloud.CloudServer.Fail;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Devices {
	private static final long DAY = 24L * 3600 * 1000, DOWNLOAD_MS = 2000, UPGRADE_MS = 4500, FORMAT_MS = 3000;

	/** A camera of the world file; transient fields are the cloud's state of it. */
	static final class Device {
		String sn, model, baseline, ability, name, version, ssid;
		List<String> configModes;
		Firmware newFirmware;
		/** wired: online by cable; else online while on a Wi-Fi network (ssid). fresh: never online, unknown to the cloud. */
		boolean wired, wifiOff, fresh;
		List<Network> networks;
		List<Channel> channels;
		transient boolean online;
		transient Account owner;
		/** Name given by the owner, else null. */
		transient String alias;
		transient String sound = "alert";
		/** The last PTZ order it took (ControlPTZ's Operation), or null. */
		transient String ptz;
		transient long upgradeStart;

		/** The channel with this index, or null. */
		Channel channel(int index) {
			for (Channel c : channels) {
				if (c.index == index) {
					return c;
				}
			}
			return null;
		}

		/** The network it sees with this ssid, or null. */
		Network network(String ssid) {
			for (Network n : networks) {
				if (n.ssid.equals(ssid)) {
					return n;
				}
			}
			return null;
		}

		/** Whether it sees ssid and password opens it. */
		boolean opens(String ssid, String password) {
			Network n = network(ssid);
			return n != null && ("OPEN".equalsIgnoreCase(n.auth) || n.password.equals(password));
		}

		/** Joins ssid with password: true if it opens; else it is left off Wi-Fi. */
		boolean join(String ssid, String password) {
			boolean ok = opens(ssid, password);
			this.ssid = ok ? ssid : null;
			wifiOff &= !ok;
			online = wired || this.ssid != null;
			return ok;
		}

		/** Ends a finished upgrade: the device then runs the new version. */
		void settle() {
			if (upgradeStart != 0 && System.currentTimeMillis() - upgradeStart >= DOWNLOAD_MS + UPGRADE_MS) {
				upgradeStart = 0;
				version = newFirmware.version;
			}
		}
	}

	static final class Firmware {
		String version, url, description;
	}

	/** A Wi-Fi network the camera sees (intensity 0-5; below 2 too weak to join: a join times out). */
	static final class Network {
		String ssid, bssid, auth, password;
		int intensity;
	}

	static final class Channel {
		/** sdcard: 0 error, 1 normal, 2 none, 3 formatting. */
		int index, sdcard;
		String name, ability;
		/** Cloud storage: plan id (-1 none) and its start (ms). */
		long strategyId = -1, storageBegin;
		transient boolean storageOff, reverse;
		transient long formatStart;
		transient String alias, picUrl;
		/** Shared to: user name -> functions ("videoMonitor,alarmMsg,..."). */
		transient Map<String, String> shares = new LinkedHashMap<>();
		transient List<GetAlarmPlanConfig.ResponseData.ChannelsElement.RulesElement> plans = new ArrayList<>();

		int sdcard() {
			if (formatStart != 0 && System.currentTimeMillis() - formatStart >= FORMAT_MS) {
				formatStart = 0;
				sdcard = 1;
			}
			return sdcard;
		}
	}

	private static final Map<String, Device> DEVICES = new LinkedHashMap<>();

	static void register(final CloudServer s) {
		for (Device d : s.world("devices", Device[].class)) {
			d.online = d.wired || d.ssid != null;
			DEVICES.put(d.sn, d);
		}
		final List<GetStorageStrategyList.ResponseData.StrategiesElement> plans = Arrays.asList(
				s.world("storageStrategies", GetStorageStrategyList.ResponseData.StrategiesElement[].class));

		s.serve(GetDeviceList.class, true, (a, q) -> {
			GetDeviceList.ResponseData r = new GetDeviceList.ResponseData();
			r.devices = new ArrayList<>();
			boolean bound = !"unbind".equals(q.data.mode);
			for (Device d : bound ? owned(a) : new ArrayList<>(DEVICES.values())) {
				if (bound && (q.data.filter == null || q.data.filter.isEmpty()) || q.data.filter != null && listed(q.data.filter, d.sn)) {
					r.devices.add(element(a, d));
				}
			}
			return r;
		});
		s.serve(CheckDeviceBindOrNot.class, true, (a, q) -> {
			Device d = known(q.data.deviceId);
			CheckDeviceBindOrNot.ResponseData r = new CheckDeviceBindOrNot.ResponseData();
			r.isBind = d.owner != null;
			r.isMine = d.owner == a;
			return r;
		});
		s.serve(BindDevice.class, true, (a, q) -> {
			Device d = known(q.data.deviceId);
			if (d.owner != null) {
				throw new Fail(d.owner == a ? 1303 : 1306);
			}
			if (!d.online) {
				throw new Fail(1309);
			}
			d.owner = a;
			return null;
		});
		s.serve(UnbindDevice.class, true, (a, q) -> {
			Device d = mine(a, q.data.deviceId);
			d.owner = null;
			d.alias = null;
			for (Channel c : d.channels) {
				c.alias = c.picUrl = null;
				c.shares.clear();
				c.plans.clear();
			}
			return null;
		});
		s.serve(ModifyDeviceName.class, true, (a, q) -> {
			Device d = mine(a, q.data.deviceId);
			if (q.data.channelId == null || q.data.channelId.isEmpty()) {
				d.alias = q.data.name;
			} else {
				channel(d, q.data.channelId).alias = q.data.name;
			}
			return null;
		});
		s.serve(GetDeviceModelInfo.class, true, (a, q) -> {
			for (Device d : DEVICES.values()) {
				if (d.model.equals(q.data.deviceModel)) {
					GetDeviceModelInfo.ResponseData r = new GetDeviceModelInfo.ResponseData();
					r.modelName = d.model;
					r.wifiConfigMode = d.configModes;
					return r;
				}
			}
			throw new Fail(1301);
		});

		s.serve(GetDeviceUpgradeVersion.class, true, (a, q) -> {
			GetDeviceUpgradeVersion.ResponseData r = new GetDeviceUpgradeVersion.ResponseData();
			r.versionList = new ArrayList<>();
			for (String sn : q.data.deviceIds) {
				Device d = mine(a, sn);
				if (canUpgrade(d)) {
					GetDeviceUpgradeVersion.ResponseData.VersionListElement e = new GetDeviceUpgradeVersion.ResponseData.VersionListElement();
					e.version = d.newFirmware.version;
					e.url = d.newFirmware.url;
					e.description = d.newFirmware.description;
					r.versionList.add(e);
				}
			}
			return r;
		});
		s.serve(UpgradeDevice.class, true, (a, q) -> {
			Device d = online(a, q.data.devId);
			if (!canUpgrade(d) || !d.newFirmware.url.equals(q.data.body.Package)) {
				throw new Fail(1001);
			}
			if (d.upgradeStart == 0) {
				d.upgradeStart = System.currentTimeMillis();
			}
			return null;
		});
		s.serve(GetUpgradeProgress.class, true, (a, q) -> {
			Device d = online(a, q.data.devId);
			d.settle();
			long t = System.currentTimeMillis() - d.upgradeStart;
			GetUpgradeProgress.ResponseData r = new GetUpgradeProgress.ResponseData();
			r.Version = d.version;
			r.Status = d.upgradeStart == 0 ? "Idle" : t < DOWNLOAD_MS ? "Downloading" : "Upgrading";
			r.Percent = d.upgradeStart == 0 ? 0 : (int) (t < DOWNLOAD_MS ? t * 100 / DOWNLOAD_MS : (t - DOWNLOAD_MS) * 100 / UPGRADE_MS);
			return r;
		});

		s.serve(GetWifiCurrent.class, true, (a, q) -> {
			Device d = online(a, q.data.devId);
			GetWifiCurrent.ResponseData r = new GetWifiCurrent.ResponseData();
			r.LinkEnable = !d.wifiOff && d.ssid != null;
			r.SSID = d.ssid;
			return r;
		});
		s.serve(GetWifiStatus.class, true, (a, q) -> {
			Device d = online(a, q.data.devId);
			GetWifiStatus.ResponseData r = new GetWifiStatus.ResponseData();
			r.Enable = !d.wifiOff;
			r.WLan = new ArrayList<>();
			for (Network n : d.networks) {
				GetWifiStatus.ResponseData.WLanStructElement e = new GetWifiStatus.ResponseData.WLanStructElement();
				e.SSID = n.ssid;
				e.BSSID = n.bssid;
				e.Auth = n.auth;
				e.Intensity = n.intensity;
				e.LinkStatus = n.ssid.equals(d.ssid) ? 2 : 0;
				r.WLan.add(e);
			}
			return r;
		});
		s.serve(EnableWifi.class, true, (a, q) -> {
			online(a, q.data.devId).wifiOff = false;
			return null;
		});
		s.serve(ConnectWifi.class, true, (a, q) -> {
			Device d = online(a, q.data.devId);
			String ssid;
			try {
				ssid = URLDecoder.decode(q.data.optional, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
			ConnectWifi.ResponseData r = new ConnectWifi.ResponseData();
			Network n = d.network(ssid);
			r.Status = n == null || n.intensity < 2 ? "Timeout" : d.opens(ssid, q.data.body.Password) ? "Success" : "AuthFail";
			if ("Success".equals(r.Status)) {
				d.join(ssid, q.data.body.Password);
			}
			return r;
		});

		s.serve(GetStorageStrategyList.class, true, (a, q) -> {
			GetStorageStrategyList.ResponseData r = new GetStorageStrategyList.ResponseData();
			r.strategies = plans;
			return r;
		});
		s.serve(GetStorageStrategy.class, true, (a, q) -> {
			Channel c = channel(mine(a, q.data.deviceId), q.data.channelId);
			GetStorageStrategy.ResponseData r = new GetStorageStrategy.ResponseData();
			r.strategyId = c.strategyId;
			if (c.strategyId != -1) {
				long now = System.currentTimeMillis();
				r.beginTime = c.storageBegin;
				r.endTime = c.storageBegin + plan(plans, c.strategyId).timeLimit * DAY;
				r.status = !c.storageOff && now < r.endTime ? 1 : 0;
				r.timeLeft = Math.max(0, (r.endTime - now) / 1000);
			}
			return r;
		});
		s.serve(SetStorageStrategy.class, true, (a, q) -> {
			Channel c = channel(mine(a, q.data.deviceId), q.data.channelId);
			if (q.data.strategyId == -1) {
				c.storageOff = true;
				return null;
			}
			long now = System.currentTimeMillis();
			GetStorageStrategyList.ResponseData.StrategiesElement p = plan(plans, q.data.strategyId);
			if (c.strategyId != q.data.strategyId || now >= c.storageBegin + p.timeLimit * DAY) {
				c.strategyId = q.data.strategyId;
				c.storageBegin = now;
			}
			c.storageOff = false;
			return null;
		});
		s.serve(UploadDeviceCoverPicture.class, true, (a, q) -> {
			Channel c = channel(mine(a, q.data.deviceId), q.data.channelId);
			c.picUrl = CloudServer.storePicture("cloud-covers", q.data.deviceId + "-" + c.index + "-", "." + q.data.pictureType,
					q.data.pictureData, 1001);
			UploadDeviceCoverPicture.ResponseData r = new UploadDeviceCoverPicture.ResponseData();
			r.picUrl = c.picUrl;
			return r;
		});

		s.serve(GetFrameParameters.class, true, (a, q) -> {
			GetFrameParameters.ResponseData r = new GetFrameParameters.ResponseData();
			r.Direction = channel(online(a, q.data.devId), q.data.optional).reverse ? "reverse" : "normal";
			return r;
		});
		s.serve(SetFrameParameters.class, true, (a, q) -> {
			channel(online(a, q.data.devId), q.data.optional).reverse = "reverse".equals(q.data.body.Direction);
			return null;
		});
		s.serve(ControlPTZ.class, true, (a, q) -> {
			Device d = owned(a, q.data.devId);
			if (d == null) {
				throw new Fail(1305);
			}
			if (!d.online) {
				throw new Fail(1309);
			}
			String ability = d.ability + "," + channel(d, q.data.optional).ability;
			if (!ability.contains("PTZ")) {
				throw new Fail(403, 0);
			}
			d.ptz = q.data.body.Operation;
			return null;
		});
		s.serve(GetAlarmEffect.class, true, (a, q) -> {
			GetAlarmEffect.ResponseData r = new GetAlarmEffect.ResponseData();
			r.Sound = online(a, q.data.devId).sound;
			return r;
		});
		s.serve(SetAlarmEffect.class, true, (a, q) -> {
			online(a, q.data.devId).sound = q.data.body.Sound;
			return null;
		});
		s.serve(RecoverSDCard.class, true, (a, q) -> {
			Channel c = channel(online(a, q.data.devId), q.data.optional);
			RecoverSDCard.ResponseData r = new RecoverSDCard.ResponseData();
			int state = c.sdcard();
			r.Result = state == 2 ? "no-sdcard" : state == 3 ? "in-recover" : "start-recover";
			if (state < 2) {
				c.sdcard = 3;
				c.formatStart = System.currentTimeMillis();
			}
			return r;
		});

		s.serve(GetDeviceShare.class, true, (a, q) -> {
			Channel c = channel(mine(a, q.data.deviceId), q.data.channelId);
			GetDeviceShare.ResponseData r = new GetDeviceShare.ResponseData();
			r.owner = a.username;
			r.shareInfos = new ArrayList<>();
			for (Map.Entry<String, String> e : c.shares.entrySet()) {
				GetDeviceShare.ResponseData.ShareInfosElement x = new GetDeviceShare.ResponseData.ShareInfosElement();
				x.username = e.getKey();
				x.functions = e.getValue();
				r.shareInfos.add(x);
			}
			return r;
		});
		s.serve(SetDeviceShare.class, true, (a, q) -> {
			Channel c = channel(mine(a, q.data.deviceId), q.data.channelId);
			for (SetDeviceShare.RequestData.ShareInfosElement e : q.data.shareInfos) {
				Account to = s.account(e.username);
				if (e.operation == 0) {
					c.shares.remove(to == null ? e.username : to.username);
				} else if (to == null || to == a) {
					throw new Fail(1307);
				} else {
					c.shares.put(to.username, e.functions);
				}
			}
			return null;
		});
		s.serve(DeleteDeviceShare.class, true, (a, q) -> {
			Device d = owned(a, q.data.deviceId);
			if (d == null) {
				throw new Fail(1305);
			}
			boolean self = q.data.username == null || q.data.username.isEmpty();
			if (!self && d.owner != a) {
				throw new Fail(1305);
			}
			channel(d, q.data.channelId).shares.remove(self ? a.username : q.data.username);
			return null;
		});

		s.serve(GetAlarmPlanConfig.class, true, (a, q) -> {
			GetAlarmPlanConfig.ResponseData.ChannelsElement e = new GetAlarmPlanConfig.ResponseData.ChannelsElement();
			e.rules = new ArrayList<>(channel(mine(a, q.data.deviceId), q.data.channelId).plans);
			GetAlarmPlanConfig.ResponseData r = new GetAlarmPlanConfig.ResponseData();
			r.channels = new ArrayList<>();
			r.channels.add(e);
			return r;
		});
		s.serve(SetAlarmPlanConfig.class, true, (a, q) -> {
			Device d = mine(a, q.data.deviceId);
			for (SetAlarmPlanConfig.RequestData.ChannelsElement ch : q.data.channels) {
				Channel c = channel(d, ch.channelId);
				c.plans.clear();
				for (SetAlarmPlanConfig.RequestData.ChannelsElement.RulesElement x : ch.rules) {
					GetAlarmPlanConfig.ResponseData.ChannelsElement.RulesElement y = new GetAlarmPlanConfig.ResponseData.ChannelsElement.RulesElement();
					y.beginTime = x.beginTime;
					y.endTime = x.endTime;
					y.period = x.period;
					c.plans.add(y);
				}
			}
			return null;
		});
	}

	/** Camera sn heard a sound wave / smart config for ssid: see Device.join; under the lock. */
	static boolean join(String sn, String ssid, String password) {
		Device d = device(sn);
		return d != null && d.join(ssid, password);
	}

	/** Camera sn gets its net wire plugged in and comes online by cable; under the lock. */
	static boolean plug(String sn) {
		Device d = device(sn);
		if (d != null) {
			d.wired = d.online = true;
			d.fresh = false;
		}
		return d != null;
	}

	/** The world's device with this serial (any case), or null; call under the server lock. */
	static Device device(String sn) {
		for (Device d : DEVICES.values()) {
			if (d.sn.equalsIgnoreCase(sn)) {
				return d;
			}
		}
		return null;
	}

	/** The device if it is bound to a or has a channel shared with a, else null; under the lock. */
	static Device owned(Account a, String sn) {
		Device d = device(sn);
		return d != null && (d.owner == a || shared(d, a)) ? d : null;
	}

	/** The devices bound to a or shared with a; under the lock. */
	static List<Device> owned(Account a) {
		List<Device> l = new ArrayList<>();
		for (Device d : DEVICES.values()) {
			if (d.owner == a || shared(d, a)) {
				l.add(d);
			}
		}
		return l;
	}

	private static boolean shared(Device d, Account a) {
		for (Channel c : d.channels) {
			if (d.owner != null && c.shares.containsKey(a.username)) {
				return true;
			}
		}
		return false;
	}

	private static boolean listed(List<String> sns, String sn) {
		for (String x : sns) {
			if (sn.equalsIgnoreCase(x)) {
				return true;
			}
		}
		return false;
	}

	private static Device known(String sn) throws Fail {
		Device d = device(sn);
		if (d == null || d.fresh) {
			throw new Fail(1301);
		}
		return d;
	}

	// The device sn bound to a, else fails as the cloud does.
	private static Device mine(Account a, String sn) throws Fail {
		Device d = known(sn);
		if (d.owner != a) {
			throw new Fail(1305);
		}
		return d;
	}

	// A device request to a's device sn, which must be online.
	private static Device online(Account a, String sn) throws Fail {
		Device d = mine(a, sn);
		if (!d.online) {
			throw new Fail(1309);
		}
		return d;
	}

	private static Channel channel(Device d, String index) throws Fail {
		Channel c = index == null || index.isEmpty() ? d.channels.get(0) : d.channel(Integer.parseInt(index));
		if (c == null) {
			throw new Fail(1308);
		}
		return c;
	}

	private static boolean canUpgrade(Device d) {
		d.settle();
		return d.newFirmware != null && !d.newFirmware.version.equals(d.version);
	}

	private static GetStorageStrategyList.ResponseData.StrategiesElement plan(
			List<GetStorageStrategyList.ResponseData.StrategiesElement> plans, long id) throws Fail {
		for (GetStorageStrategyList.ResponseData.StrategiesElement p : plans) {
			if (p.strategyId == id) {
				return p;
			}
		}
		throw new Fail(1001);
	}

	// d as a's device list shows it: a sharee sees only the channels shared with it.
	private static GetDeviceList.ResponseData.DevicesElement element(Account a, Device d) {
		GetDeviceList.ResponseData.DevicesElement e = new GetDeviceList.ResponseData.DevicesElement();
		e.deviceId = d.sn;
		e.deviceModel = d.model;
		e.name = d.alias != null ? d.alias : d.name;
		e.ability = d.ability;
		e.baseline = d.baseline;
		e.canBeUpgrade = canUpgrade(d);
		e.version = d.version;
		e.online = d.online;
		e.beSharedFrom = d.owner != a && shared(d, a);
		if (d.owner != null) {
			e.ownerUsername = d.owner.username;
			e.ownerNickname = d.owner.nickname;
		}
		e.channels = new ArrayList<>();
		for (Channel c : d.channels) {
			String f = c.shares.get(a.username);
			e.beSharedTo |= !e.beSharedFrom && !c.shares.isEmpty();
			if (e.beSharedFrom && f == null) {
				continue;
			}
			GetDeviceList.ResponseData.DevicesElement.ChannelsElement x = new GetDeviceList.ResponseData.DevicesElement.ChannelsElement();
			x.channelId = c.index;
			x.channelName = c.alias != null ? c.alias : c.name;
			x.channelPicUrl = c.picUrl;
			x.channelAbility = c.ability;
			x.channelOnline = d.online;
			x.sdcardState = c.sdcard();
			x.functions = f;
			e.channels.add(x);
		}
		return e;
	}
}
