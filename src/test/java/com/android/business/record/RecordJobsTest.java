/*
 * Setup registers an owner account, binds the camera to it, reads its channel 0 and computes
 * yesterday's midnight. Teardown logs back in as the owner to remove the device. The test
 * registers a friend and has the owner share the channel with live view on. Then, logged in as the
 * friend, it reads the channel's uuid. It expects a live address on localhost, but error code 4
 * for record playback and for the cloud record query.
 */
package com.android.business.record;

import static com.android.business.Calls.error;
import static com.android.business.Calls.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.business.TestApplication;
import com.android.business.common.CommonModuleProxy;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.ShareInfo;
import com.android.business.user.UserModuleProxy;
import com.hsview.client.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Random;

/** A shared channel plays live video but not records. */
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
		// Same padding as "%08d" gives an 11-character phone, and the user name uses the same
		// digits.
		String id = String.format("%08d", new Random().nextInt(100000000)), phone = "136" + id;
		ok(h -> CommonModuleProxy.instance().getValidCode(phone, h));
		String code = CloudServer.instance().validCode(phone);
		ok(h -> users.registered("rec" + id, "abc123", "rec", phone, code, h));
		// The returned name is what login passes as the user name.
		return "rec" + id;
	}

	private void login(String name) {
		ok(h -> users.asynLogin(name, "abc123", h));
		// Reloads the list so getDeviceBySnCode sees the devices of the user just logged in.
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
		// Time fields are zeroed, then one day is subtracted: at 15:30 today this gives 00:00 of
		// the day before.
		c.add(Calendar.DATE, -1);
		yesterday = c.getTimeInMillis();
	}

	@After
	public void unbindCamera() throws Exception {
		// The test ends logged in as the friend; this makes the lookup and delete run on the
		// owner's device list.
		login(owner);
		String device = devices.getDeviceBySnCode(SN).getUuid();
		ok(h -> devices.AsynDelDevice(false, device, h));
	}

	// The camera's channel 0 as the logged-in user's device list has it.
	private String channel() throws Exception {
		return channels.getChannelByIndex(devices.getDeviceBySnCode(SN).getUuid(), 0).getUuid();
	}

	@Test
	public void sharedChannelPlaysLiveButNotRecords() throws Exception {
		String friend = register();
		login(owner);
		// Read after the login so the uuid comes from the owner's list.
		String mine = channel();
		ShareInfo share = new ShareInfo();
		share.setUser(friend);
		share.setOpreation(1);
		share.setVideoMonitor(true);
		ok(h -> channels.AsynShareDevice(mine, share, h));
		login(friend);
		// Read again from the friend's list; the calls below use this uuid.
		String shared = channel();
		assertTrue(((String) ok(h -> channels.AsynGetRealPlayAddress(shared, 0, 0, h))).startsWith("rtsp://localhost"));
		// The window is 60000 ms, the first minute of yesterday.
		assertEquals(4, error(h -> channels.AsynGetRecordPlayAddress(shared, yesterday, yesterday + 60000, 0, h)));
		// The cloud record query must fail with the same code 4.
		assertEquals(4, error(h -> records.AsynQueryCloudRecordMask(shared, 2025, 1, h)));
	}
}
