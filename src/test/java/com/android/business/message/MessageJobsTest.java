/*
 * Each test runs with the camera bound to a freshly registered account. Setup registers a user
 * with a random phone number and the validation code the CloudServer gives for it, then refreshes
 * the device list, adds the camera and initialises alarm messages. Teardown removes the device.
 * The test turns the subscription off, clears recorded broadcasts and raises one alarm. It then
 * checks that no push broadcast was sent while the unread count still became one.
 */
package com.android.business.message;

import static com.android.business.Calls.ok;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.business.TestApplication;
import com.android.business.common.CommonModuleProxy;
import com.android.business.device.DeviceModuleProxy;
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

import java.util.Random;

/** Alarm messages and the alarm push. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MessageJobsTest {
	private static final String SN = "5F00B2000002";
	private final MessageModuleProxy messages = MessageModuleProxy.instance();
	private final DeviceModuleProxy devices = DeviceModuleProxy.getInstance();
	@Before
	public void bindCamera() {
		// "%08d" pads to eight digits, e.g. 4217 gives "00004217", so the phone always has 11
		// characters.
		String id = String.format("%08d", new Random().nextInt(100000000)), phone = "135" + id;
		ok(h -> CommonModuleProxy.instance().getValidCode(phone, h));
		String code = CloudServer.instance().validCode(phone);
		ok(h -> UserModuleProxy.instance().registered("msg" + id, "abc123", "msg", phone, code, h));
		ok(h -> devices.refreshDevcieList(h));
		ok(h -> devices.AsynAddDevice(SN, h));
		// initAlarmMessage must report true, not just succeed.
		assertEquals(true, ok(h -> messages.initAlarmMessage(h)));
	}

	@After
	public void unbindCamera() throws Exception {
		// Looked up by serial because the delete call takes the device's uuid.
		String device = devices.getDeviceBySnCode(SN).getUuid();
		ok(h -> devices.AsynDelDevice(false, device, h));
	}

	private static void raise(int... types) {
		for (int t : types) {
			// Raises one alarm on channel 0 for each type given.
			CloudServer.instance().raiseAlarm(SN, 0, t);
		}
	}

	private int unread() {
		return (Integer) ok(h -> messages.getUnreadAlarmMessageNumber(h));
	}

	private static boolean pushSeen() {
		// Runs pending main-looper tasks first, so a push posted there is recorded before the list
		// is read.
		ShadowLooper.idleMainLooper();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("MESSAGE_ACTION_PUSH_NEW_MESSAGE".equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void noPushWhileSubscriptionIsOff() {
		messages.init();
		ok(h -> UserModuleProxy.instance().setSubscribeMessageState(false, h));
		// Earlier broadcasts are cleared so only those caused by this alarm are checked.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		raise(0);
		assertEquals(false, pushSeen());
		// The alarm is still stored as unread even though no push was sent.
		assertEquals(1, unread());
	}
}
