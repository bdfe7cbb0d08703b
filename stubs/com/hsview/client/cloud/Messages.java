// Stand-in cloud service, messages: each user's alarm messages (stored by a camera's alarm, which
// also pushes to the user's phone), system messages, the app's latest version and splash pages
// (world.json "systemMessages", "appVersion", "splashPages").
package com.hsview.client.cloud;

import com.google.gson.JsonObject;
import com.hsview.client.api.civil.message.DeleteAlarmMessage;
import com.hsview.client.api.civil.message.GetAlarmMessage;
import com.hsview.client.api.civil.message.GetAppStartupPages;
import com.hsview.client.api.civil.message.GetAppVersionInfo;
import com.hsview.client.api.civil.message.GetSystemMessage;
import com.hsview.client.api.civil.message.GetSystemMessage.ResponseData.MessagesElement;
import com.hsview.client.api.civil.message.MarkAlarmMessage;
import com.hsview.client.cloud.CloudServer.Account;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;

final class Messages {
	/** An alarm message, newest first in its user's list. */
	static final class Alarm {
		long id, time;
		int type, readFlag;
		String sn, channel, name, picture;
	}

	static final class Splash {
		String version;
		String[] colors;
	}

	private static final Map<Account, List<Alarm>> ALARMS = new HashMap<>();
	private static final int[] ALARM_COLORS = { 0xC62828, 0xEF6C00, 0x757575, 0x6A1B9A, 0x00838F, 0x2E7D32 };
	private static long nextId = 1;

	static void register(CloudServer s) {
		long now = System.currentTimeMillis() / 1000;
		// World file: newest first, "time" in seconds before the server starts.
		final MessagesElement[] system = s.world("systemMessages", MessagesElement[].class);
		for (int i = 0; i < system.length; i++) {
			system[i].time = now - system[i].time;
			system[i].msgId = system.length - i;
		}
		s.serve(GetAlarmMessage.class, true, (a, q) -> {
			GetAlarmMessage.ResponseData r = new GetAlarmMessage.ResponseData();
			r.alarms = new ArrayList<>();
			for (Alarm m : alarms(a)) {
				if (match(m, q.data.deviceId, q.data.channelId)) {
					r.unread += m.readFlag == 0 ? 1 : 0;
					if ((q.data.readFlag < 0 || m.readFlag == q.data.readFlag) && (q.data.alarmId < 0 || m.id < q.data.alarmId)
							&& r.alarms.size() < q.data.count) {
						r.alarms.add(element(m));
					}
				}
			}
			return r;
		});
		s.serve(MarkAlarmMessage.class, true, (a, q) -> {
			for (Alarm m : alarms(a)) {
				if (match(m, q.data.deviceId, q.data.channelId) && (q.data.markIds.isEmpty() || q.data.markIds.contains(m.id))) {
					m.readFlag = q.data.markAction;
				}
			}
			return null;
		});
		s.serve(DeleteAlarmMessage.class, true, (a, q) -> {
			alarms(a).removeIf(m -> match(m, q.data.deviceId, q.data.channelId)
					&& (q.data.deleteIds.isEmpty() || q.data.deleteIds.contains(m.id)) && (q.data.readFlag < 0 || m.readFlag == q.data.readFlag));
			return null;
		});
		s.serve(GetSystemMessage.class, true, (a, q) -> {
			GetSystemMessage.ResponseData r = new GetSystemMessage.ResponseData();
			r.messages = new ArrayList<>();
			for (MessagesElement m : system) {
				if ((q.data.msgId < 0 || m.msgId < q.data.msgId) && r.messages.size() < q.data.count) {
					r.messages.add(m);
				}
			}
			return r;
		});
		s.serve(GetAppVersionInfo.class, false, (a, q) -> {
			GetAppVersionInfo.ResponseData r = new GetAppVersionInfo.ResponseData();
			r.android = s.world("appVersion", GetAppVersionInfo.ResponseData.Android.class);
			return r;
		});
		s.serve(GetAppStartupPages.class, false, (a, q) -> {
			Splash w = s.world("splashPages", Splash.class);
			GetAppStartupPages.ResponseData r = new GetAppStartupPages.ResponseData();
			r.version = w.version;
			r.startupPagesUrls = new ArrayList<>();
			for (String c : w.colors) {
				r.startupPagesUrls.add(picture(Integer.parseInt(c.substring(1), 16)));
			}
			return r;
		});
	}

	/** The camera's side: an alarm of alarmType on the channel, stored for the camera's owner and pushed. */
	static void raise(String sn, int channel, int alarmType) {
		Devices.Device d = Devices.device(sn);
		Devices.Channel c = d.channel(channel);
		String name = c.alias != null ? c.alias : c.name;
		long t = System.currentTimeMillis() / 1000;
		Media.alarmRecord(d.sn, channel, t);
		Account a = d.owner;
		if (a != null) {
			Alarm m = new Alarm();
			m.id = nextId++;
			m.time = t;
			m.type = alarmType;
			m.sn = d.sn;
			m.channel = String.valueOf(channel);
			m.name = name;
			m.picture = picture(ALARM_COLORS[alarmType % ALARM_COLORS.length]);
			alarms(a).add(0, m);
			if (a.pushStatus == 1 && a.pushId != null) {
				JsonObject push = new JsonObject();
				push.addProperty("type", alarmType);
				push.addProperty("cname", name);
				JPushInterface.push(a.pushId, push.toString());
			}
		}
	}

	private static List<Alarm> alarms(Account a) {
		return ALARMS.computeIfAbsent(a, k -> new ArrayList<>());
	}

	// A channel filter counts only with a device filter.
	private static boolean match(Alarm m, String sn, String channel) {
		return sn == null || sn.isEmpty() || sn.equalsIgnoreCase(m.sn) && (channel == null || channel.equals(m.channel));
	}

	private static GetAlarmMessage.ResponseData.AlarmsElement element(Alarm m) {
		GetAlarmMessage.ResponseData.AlarmsElement e = new GetAlarmMessage.ResponseData.AlarmsElement();
		e.type = m.type;
		e.readFlag = m.readFlag;
		e.alarmId = m.id;
		e.time = m.time;
		e.channelId = m.channel;
		e.deviceId = m.sn;
		e.localDate = Media.date(m.time);
		e.name = m.name;
		e.thumbUrl = m.picture;
		e.picurlArray = new ArrayList<>(Arrays.asList(m.picture));
		return e;
	}

	// A plain picture of colour rgb under the temp folder, as a file URL.
	private static String picture(int rgb) {
		File f = new File(System.getProperty("java.io.tmpdir"), String.format("cloud-pictures/%06x.png", rgb));
		if (!f.exists()) {
			BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
			int[] px = new int[320 * 180];
			Arrays.fill(px, rgb);
			img.setRGB(0, 0, 320, 180, px, 0, 320);
			try {
				f.getParentFile().mkdirs();
				ImageIO.write(img, "png", f);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return "file://" + f.getAbsolutePath();
	}
}
