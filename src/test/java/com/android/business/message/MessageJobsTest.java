package com.android.business.message;

import static com.android.business.Calls.error;
import static com.android.business.Calls.ok;
import static com.android.business.record.RecordJobsTest.pages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.business.TestApplication;
import com.android.business.common.CommonModuleProxy;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.AppVersionInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.entity.SplashInfo;
import com.android.business.entity.SystemMessageInfo;
import com.android.business.record.RecordModuleProxy;
import com.android.business.user.UserModuleProxy;
import com.hsview.client.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** Alarm and system messages, the alarm push, app version and splash pages (J11, J12, J37-J40). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MessageJobsTest {
	private static final String SN = "5F00B2000002";
	private final MessageModuleProxy messages = MessageModuleProxy.instance();
	private final DeviceModuleProxy devices = DeviceModuleProxy.getInstance();
	@Before
	public void bindCamera() {
		String id = String.format("%08d", new Random().nextInt(100000000)), phone = "135" + id;
		ok(h -> CommonModuleProxy.instance().getValidCode(phone, h));
		String code = CloudServer.instance().validCode(phone);
		ok(h -> UserModuleProxy.instance().registered("msg" + id, "abc123", "msg", phone, code, h));
		ok(h -> devices.refreshDevcieList(h));
		ok(h -> devices.AsynAddDevice(SN, h));
		assertEquals(true, ok(h -> messages.initAlarmMessage(h)));
	}

	@After
	public void unbindCamera() throws Exception {
		String device = devices.getDeviceBySnCode(SN).getUuid();
		ok(h -> devices.AsynDelDevice(false, device, h));
	}

	private static void raise(int... types) {
		for (int t : types) {
			CloudServer.instance().raiseAlarm(SN, 0, t);
		}
	}

	@SuppressWarnings("unchecked")
	private List<AlarmMessageInfo> refresh() {
		return new ArrayList<>((List<AlarmMessageInfo>) ok(h -> messages.reflushAlarmMessage(h)));
	}

	private int unread() {
		return (Integer) ok(h -> messages.getUnreadAlarmMessageNumber(h));
	}

	private static boolean pushSeen() {
		ShadowLooper.idleMainLooper();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("MESSAGE_ACTION_PUSH_NEW_MESSAGE".equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void alarmReachesAppAsPushWithPictureAndVideo() throws Exception {
		messages.init();
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		raise(AlarmMessageInfo.AlarmMessageType.MV.ordinal());
		assertTrue(pushSeen());
		AlarmMessageInfo m = refresh().get(0);
		assertEquals(AlarmMessageInfo.AlarmMessageType.MV, m.getAlarmMessageType());
		assertEquals("门口", m.getName());
		assertEquals(AlarmMessageInfo.ReadType.Unread, m.getReadType());
		assertTrue(new File(new URI(m.getPicurlArray().get(0))).isFile());
		// The message's video, as the message screen finds it.
		String chnl = ChannelModuleProxy.getInstance().getChannelByIndex(
				devices.getDeviceBySnCode(m.getDeviceId()).getUuid(), Integer.valueOf(m.getChannelId())).getUuid();
		List<?> page = pages(h -> RecordModuleProxy.getInstance().AsynQueryDeviceRecord(chnl, (m.getTime() - 5) * 1000L,
				(m.getTime() + 60) * 1000L, RecordInfo.RecordEventType.All, h)).get(0);
		// The event record that covers the alarm (an earlier alarm's record may also be in the window).
		RecordInfo r = ((List<RecordInfo>) page).stream()
				.filter(x -> x.getStartTime() <= m.getTime() * 1000L && x.getEndTime() >= (m.getTime() + 30) * 1000L).findFirst().get();
		String playback = (String) ok(h -> ChannelModuleProxy.getInstance().AsynGetRecordPlayAddress(chnl, r.getUuid(), 0, h));
		assertTrue(playback, playback.endsWith(r.getStartTime() / 1000 + "-" + r.getEndTime() / 1000));
	}

	@Test
	public void noPushWhileSubscriptionIsOff() {
		messages.init();
		ok(h -> UserModuleProxy.instance().setSubscribeMessageState(false, h));
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		raise(0);
		assertEquals(false, pushSeen());
		assertEquals(1, unread());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void alarmMessagesByPagesWithUnreadCount() {
		assertEquals(4003, error(h -> messages.reflushAlarmMessage(h)));
		assertEquals(0, unread());
		int[] types = new int[21];
		for (int i = 0; i < types.length; i++) {
			types[i] = i % 6;
		}
		raise(types);
		List<AlarmMessageInfo> first = refresh();
		assertEquals(20, first.size());
		assertEquals(AlarmMessageInfo.AlarmMessageType.values()[20 % 6], first.get(0).getAlarmMessageType());
		assertTrue(first.get(0).getId() > first.get(19).getId());
		List<AlarmMessageInfo> all = (List<AlarmMessageInfo>) ok(h -> messages.getAlarmMessages(h));
		assertEquals(21, all.size());
		assertEquals(AlarmMessageInfo.AlarmMessageType.PIR, all.get(20).getAlarmMessageType());
		assertEquals(4003, error(h -> messages.getAlarmMessages(h)));
		assertEquals(21, unread());
	}

	@Test
	public void markAndDeleteAlarmMessages() {
		raise(0, 1, 3);
		List<AlarmMessageInfo> list = refresh();
		assertEquals(true, ok(h -> messages.markAlarmMessages(Arrays.asList(list.get(0).getUuid()), h)));
		assertEquals(2, unread());
		assertEquals(AlarmMessageInfo.ReadType.Readed, refresh().get(0).getReadType());
		assertEquals(true, ok(h -> messages.markAllAlarmMessages(h)));
		assertEquals(0, unread());
		List<AlarmMessageInfo> again = refresh();
		assertEquals(true, ok(h -> messages.delAlarmMessages(Arrays.asList(again.get(1).getUuid()), h)));
		List<AlarmMessageInfo> left = refresh();
		assertEquals(2, left.size());
		assertEquals(again.get(2).getId(), left.get(1).getId());
		raise(5);
		assertEquals(1, unread());
		assertEquals(true, ok(h -> messages.delAllAlarmMessages(h)));
		assertEquals(4003, error(h -> messages.reflushAlarmMessage(h)));
		assertEquals(0, unread());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void systemMessages() {
		List<SystemMessageInfo> list = (List<SystemMessageInfo>) ok(h -> messages.reflushSystemMessage(h));
		assertEquals(2, list.size());
		assertTrue(list.get(0).getTime() > list.get(1).getTime());
		assertTrue(list.get(0).getContent().contains("维护"));
		assertEquals(4003, error(h -> messages.getSystemMessage(h)));
	}

	@Test
	public void appVersionAndSplashPages() throws Exception {
		AppVersionInfo v = (AppVersionInfo) ok(h -> CommonModuleProxy.instance().getAppVersionInfo(h));
		assertEquals("1.0.1", v.getLastVersion());
		assertTrue(v.getApkUrl().startsWith("http://localhost"));
		SplashInfo s = (SplashInfo) ok(h -> CommonModuleProxy.instance().getSplashInfo(h));
		assertTrue(new File(new URI(s.getUrls().get(0))).isFile());
	}
}
