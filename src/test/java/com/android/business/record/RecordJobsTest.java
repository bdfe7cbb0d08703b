package com.android.business.record;

import static com.android.business.Calls.error;
import static com.android.business.Calls.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.android.business.TestApplication;
import com.android.business.common.BaseHandler;
import com.android.business.common.CommonModuleProxy;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.RecordInfo;
import com.android.business.entity.ShareInfo;
import com.android.business.user.UserModuleProxy;
import com.hsview.client.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

/** Live, talk and playback addresses, SD-card and cloud records and their marks (J31, J32, J35, J36). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class RecordJobsTest {
	private static final String SN = "5F00B2000002";
	private final RecordModuleProxy records = RecordModuleProxy.getInstance();
	private final ChannelModuleProxy channels = ChannelModuleProxy.getInstance();
	private final DeviceModuleProxy devices = DeviceModuleProxy.getInstance();
	private final UserModuleProxy users = UserModuleProxy.instance();
	private String owner, channel;
	private long yesterday;

	// A new account, logged in.
	private String register() {
		String id = String.format("%08d", new Random().nextInt(100000000)), phone = "136" + id;
		ok(h -> CommonModuleProxy.instance().getValidCode(phone, h));
		String code = CloudServer.instance().validCode(phone);
		ok(h -> users.registered("rec" + id, "abc123", "rec", phone, code, h));
		return "rec" + id;
	}

	private void login(String name) {
		ok(h -> users.asynLogin(name, "abc123", h));
		ok(h -> devices.refreshDevcieList(h));
	}

	@Before
	public void bindCamera() throws Exception {
		owner = register();
		ok(h -> devices.refreshDevcieList(h));
		ok(h -> devices.AsynAddDevice(SN, h));
		channel = channel();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DATE, -1);
		yesterday = c.getTimeInMillis();
	}

	@After
	public void unbindCamera() throws Exception {
		login(owner);
		String device = devices.getDeviceBySnCode(SN).getUuid();
		ok(h -> devices.AsynDelDevice(false, device, h));
	}

	// The camera's channel 0 as the logged-in user's device list has it.
	private String channel() throws Exception {
		return channels.getChannelByIndex(devices.getDeviceBySnCode(SN).getUuid(), 0).getUuid();
	}

	/** Every page (message 3) of a record query until its message 4. */
	private static List<List<?>> pages(Consumer<BaseHandler> start) {
		final List<List<?>> got = new ArrayList<>();
		final boolean[] done = new boolean[1];
		start.accept(new BaseHandler() {
			@Override
			public void handleBusiness(Message msg) {
				assertEquals(0, msg.arg1);
				if (msg.what == 3) {
					got.add((List<?>) msg.obj);
				} else {
					done[0] = msg.what == 4;
				}
			}
		});
		for (long end = System.currentTimeMillis() + 10000; !done[0] && System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper();
			LockSupport.parkNanos(1000000);
		}
		assertTrue("no end of pages", done[0]);
		return got;
	}

	@Test
	public void liveTalkAndPlaybackAddresses() {
		String live = (String) ok(h -> channels.AsynGetRealPlayAddress(channel, 1, 0, h));
		assertEquals("rtsp://localhost:554/" + SN + "/real/0/1", live);
		assertTrue(((String) ok(h -> channels.AsynGetTalkPlayAddress(channel, 0, h))).endsWith("/talk"));
		long from = yesterday + 8 * 3600000L, to = from + 120000;
		String playback = (String) ok(h -> channels.AsynGetRecordPlayAddress(channel, from, to, 0, h));
		assertTrue(playback, playback.endsWith("/playback/0/" + from / 1000 + "-" + to / 1000));
	}

	@Test
	public void dayOfSdCardRecordsPagesBeyondFifteen() throws Exception {
		long end = yesterday + 86399000L;
		List<List<?>> p = pages(h -> records.AsynQueryDeviceRecord(channel, yesterday, end, RecordInfo.RecordEventType.All, h));
		assertEquals(2, p.size());
		assertEquals(15, p.get(0).size());
		assertEquals(5, p.get(1).size());
		List<RecordInfo> all = records.getAllDeviceRecord();
		assertEquals(20, all.size());
		for (int i = 0; i < all.size(); i++) {
			assertEquals(yesterday + 8 * 3600000L + i * 300000L, all.get(i).getStartTime());
			assertEquals(all.get(i).getStartTime() + 120000, all.get(i).getEndTime());
		}
		RecordInfo r = all.get(16);
		String playback = (String) ok(h -> channels.AsynGetRecordPlayAddress(channel, r.getUuid(), 0, h));
		assertTrue(playback, playback.endsWith(r.getStartTime() / 1000 + "-" + r.getEndTime() / 1000));
		long threeDaysAgo = yesterday - 2 * 86400000L;
		p = pages(h -> records.AsynQueryDeviceRecord(channel, threeDaysAgo, threeDaysAgo + 86399000L, RecordInfo.RecordEventType.Event, h));
		assertEquals(0, p.get(0).size());
		p = pages(h -> records.AsynQueryDeviceRecord(channel, threeDaysAgo, threeDaysAgo + 86399000L, RecordInfo.RecordEventType.Manual, h));
		assertEquals(2, p.get(0).size());
	}

	@Test
	public void sharedChannelPlaysLiveButNotRecords() throws Exception {
		String friend = register();
		login(owner);
		String mine = channel();
		ShareInfo share = new ShareInfo();
		share.setUser(friend);
		share.setOpreation(1);
		share.setVideoMonitor(true);
		ok(h -> channels.AsynShareDevice(mine, share, h));
		login(friend);
		String shared = channel();
		assertTrue(((String) ok(h -> channels.AsynGetRealPlayAddress(shared, 0, 0, h))).startsWith("rtsp://localhost"));
		assertEquals(4, error(h -> channels.AsynGetRecordPlayAddress(shared, yesterday, yesterday + 60000, 0, h)));
		assertEquals(4, error(h -> records.AsynQueryCloudRecordMask(shared, 2025, 1, h)));
	}
}
