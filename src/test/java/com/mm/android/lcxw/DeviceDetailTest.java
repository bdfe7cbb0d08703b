/*
 * Robolectric drives the device details screen reached from the Manage tab: renaming a device or
 * channel, setting a cover picture from live capture, camera or gallery, sharing with another
 * account, giving back a share, and deleting. Screens opened for a result are built from the
 * intent that details started, and their outcome is fed back with answer or receiveResult,
 * standing in for the system round trip. Every account created is kept so that @After can release
 * each account's cameras.
 */
package com.mm.android.lcxw;

import static com.android.business.Calls.ok;
import static com.mm.android.lcxw.Cameras.NVR;
import static com.mm.android.lcxw.Cameras.PTZ;
import static com.mm.android.lcxw.Cameras.answer;
import static com.mm.android.lcxw.Cameras.detail;
import static com.mm.android.lcxw.Cameras.dialog;
import static com.mm.android.lcxw.Screens.click;
import static com.mm.android.lcxw.Screens.logIn;
import static com.mm.android.lcxw.Screens.newAccount;
import static com.mm.android.lcxw.Screens.next;
import static com.mm.android.lcxw.Screens.started;
import static com.mm.android.lcxw.Screens.toast;
import static com.mm.android.lcxw.Screens.type;
import static com.mm.android.lcxw.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ShareInfo;
import com.mm.android.lcxw.devicemanager.DeviceDetailActivity;
import com.mm.android.lcxw.devicemanager.DeviceShareActivity;
import com.mm.android.lcxw.devicemanager.ModifyDeviceNameActivity;
import com.mm.android.lcxw.devicemanager.SetDeviceThumbDialog;
import com.mm.android.lcxw.main.MainActivity;
import com.mm.android.lcxw.mediaplay.MediaPlayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Device details and rename, cover picture, share and unshare, delete a device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {
	private final List<String> accounts = new ArrayList<>();

	private String account() {
		accounts.add(newAccount());
		return accounts.get(accounts.size() - 1);
	}

	@After
	public void unbind() throws Exception {
		Cameras.unbindAll(accounts);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Renames from the details' name row and returns to the details. */
	private static void rename(DeviceDetailActivity detail, String name) {
		click(detail, R.id.namelayout);
		// started returns the intent details just launched; open builds the rename screen from it,
		// so that screen sees the same extras.
		Intent request = started();
		ModifyDeviceNameActivity modify = Screens.open(ModifyDeviceNameActivity.class, request);
		type(modify, R.id.nameText, name);
		click(modify.getActionBar().getCustomView(), R.id.title_right_img);
		toast("修改成功");
		// Waits for the rename screen to finish, then returns its result to details, which then
		// show the new name.
		answer(detail, request, modify);
		assertEquals(name, text(detail, R.id.nameValue));
	}

	@Test
	public void detailsAndRenameOfDeviceAndChannel() throws Exception {
		account();
		Cameras.bind(NVR);
		Cameras.bind(PTZ);
		MainActivity main = logIn(accounts.get(0));
		DeviceDetailActivity nvr = detail(main, "车库录像机");
		assertEquals(NVR, text(nvr, R.id.snValue));
		// The firmware version text is read as the server reports it for the recorder.
		assertEquals("3.200.0.R.20250601", text(nvr, R.id.versionValue));
		// The type row fills in later than the other rows, so it is polled.
		until(() -> "NVR-2104".equals(text(nvr, R.id.typeValue)));
		click(nvr, R.id.namelayout);
		Intent request = started();
		// Renaming a recorder names the device, so the request carries no channel uuid.
		assertTrue(!request.hasExtra("ChannelUuid"));
		ModifyDeviceNameActivity modify = Screens.open(ModifyDeviceNameActivity.class, request);
		type(modify, R.id.nameText, "");
		click(modify.getActionBar().getCustomView(), R.id.title_right_img);
		// An empty name is refused with a toast; the screen is then closed without a result, so
		// details keep the old name.
		toast("请输入名称");
		modify.finish();
		rename(nvr, "录像机");
		// For the recorder the new name is stored on the device itself.
		assertEquals("录像机", Cameras.device(NVR).getName());

		DeviceDetailActivity ptz = detail(main, "门口");
		assertEquals(View.VISIBLE, ptz.findViewById(R.id.versionTip).getVisibility());
		rename(ptz, "前门");
		// For PTZ the rename is stored on channel 0, not on the device.
		assertEquals("前门", Cameras.channel(PTZ, 0).getName());
	}

	/** A picture file as the camera or the gallery would hold it. */
	private static File picture(File f, int width) throws Exception {
		f.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(f)) {
			// Height is three quarters of the width, so 320 gives 320x240 and 800 gives 800x600.
			Bitmap.createBitmap(width, width * 3 / 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/** Answers the crop the details ask for with the cropped bitmap; the cover then shows the uploaded picture. */
	private static void crop(DeviceDetailActivity detail, Uri from) throws Exception {
		Intent crop = started();
		// Every cover source ends in a crop request whose data is the picture's Uri.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(from, crop.getData());
		ImageView cover = (ImageView) detail.findViewById(R.id.copyValue);
		Drawable before = cover.getDrawable();
		String url = Cameras.channel(PTZ, 0).getBackgroudImgURL();
		shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
		// Compares by identity: the cover counts as updated once it holds a different Drawable
		// object.
		until(() -> cover.getDrawable() != before);
		// The upload must also change the channel's background image URL on the server.
		assertTrue(!Cameras.channel(PTZ, 0).getBackgroudImgURL().equals(url));
	}

	@Test
	public void coverPictureFromTheDeviceTheCameraAndTheGallery() throws Exception {
		// The picture sources need external storage to be mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		account();
		Cameras.bind(PTZ);
		DeviceDetailActivity detail = detail(logIn(accounts.get(0)), "门口");
		File dir = RuntimeEnvironment.getApplication().getCacheDir();

		click(detail, R.id.copylayout);
		click(dialog(R.id.getpic_from_device), R.id.getpic_from_device);
		Intent capture = started();
		assertEquals(MediaPlayActivity.class.getName(), capture.getComponent().getClassName());
		assertTrue(capture.getBooleanExtra("IS_VIDEO_CAPTURE", false));
		assertEquals(Cameras.channel(PTZ, 0).getUuid(), capture.getStringExtra("MediaPlayChannelID"));
		// The capture screen snaps the live video; its picture dialog outlives a restart of the screen.
		ActivityController<MediaPlayActivity> snap = Robolectric.buildActivity(MediaPlayActivity.class, capture).setup();
		LiveVideoTest.playing(snap.get());
		click(snap.get(), R.id.capture);
		// The screen is recreated before the dialog is read, so the dialog must come back as a
		// restored fragment; the loop keeps the last SetDeviceThumbDialog it finds.
		snap.recreate();
		View thumb = null;
		for (Fragment f : snap.get().getSupportFragmentManager().getFragments()) {
			thumb = f instanceof SetDeviceThumbDialog ? f.getView() : thumb;
		}
		click(thumb, R.id.setting_device_thumb);
		Intent shot = shadowOf(snap.get()).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(snap.get()).getResultCode());
		shadowOf(detail).receiveResult(capture, Activity.RESULT_OK, shot);
		// The capture result carries a file path; the crop must point at that file's Uri.
		crop(detail, Uri.fromFile(new File(shot.getStringExtra("DEVICE_THUMB_FILE_PATH"))));

		click(detail, R.id.copylayout);
		click(dialog(R.id.getpic_from_camera), R.id.getpic_from_camera);
		Intent camera = started();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a picture to the output Uri the capture intent asked for, since a camera app
		// returns no data in that case, then answers with null.
		picture(new File(out.getPath()), 320);
		shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
		crop(detail, out);

		click(detail, R.id.copylayout);
		click(dialog(R.id.getpic_from_storage), R.id.getpic_from_storage);
		Intent pick = started();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri chosen = Uri.fromFile(picture(new File(dir, "gallery.jpg"), 800));
		// A gallery pick returns the chosen Uri as the intent data, which the crop then uses.
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
		crop(detail, chosen);
	}

	/** The names on the share screen's user chips. */
	private static String shares(DeviceShareActivity share) {
		ViewGroup users = (ViewGroup) share.findViewById(R.id.users);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < users.getChildCount(); i++) {
			s.append(((TextView) users.getChildAt(i).findViewById(R.id.user)).getText()).append(' ');
		}
		// Names are joined with trailing spaces, and trim makes a single chip equal to its name
		// and no chips equal to "".
		return s.toString().trim();
	}

	private static void share(DeviceShareActivity share, String user) {
		type(share, R.id.username, user);
		click(share, R.id.share_confirm);
	}

	@Test
	public void shareWithAnotherAccountAndRemoveTheShare() throws Exception {
		// The owner is created second; the binds below run in the session that newAccount leaves
		// open, and the test treats that account as the owner.
		String friend = account(), owner = account();
		Cameras.bind(PTZ);
		Cameras.bind(NVR);
		ShareInfo backyard = new ShareInfo();
		backyard.setUser(friend);
		backyard.setOpreation(1);
		backyard.setVideoMonitor(true);
		String channel = Cameras.channel(NVR, 1).getUuid();
		// Shares the recorder's channel 1 with the friend through the proxy, so the friend later
		// sees that one channel.
		ok(h -> ChannelModuleProxy.getInstance().AsynShareDevice(channel, backyard, h));
		DeviceDetailActivity detail = detail(logIn(owner), "门口");
		click(detail, R.id.sharelayout);
		DeviceShareActivity share = next(DeviceShareActivity.class);
		// Existing shares load asynchronously; the form is used only once the progress bar is
		// gone.
		until(() -> share.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		share(share, "");
		toast(R.string.device_manage_share_hint);
		share(share, "nobody" + owner);
		toast(R.string.device_manage_share_user_not_exist);
		// Sharing with the owner's own account is refused with its own tip.
		share(share, owner);
		toast(R.string.device_manage_share_tip_2);
		share(share, friend);
		until(() -> friend.equals(shares(share)));
		// Sharing again with a user already shared is refused with a different tip.
		share(share, friend);
		toast(R.string.device_manage_share_tip_1);
		// Deleting the only chip removes the share; the friend is then added back for the steps
		// below.
		click(((ViewGroup) share.findViewById(R.id.users)).getChildAt(0), R.id.delete);
		until(() -> shares(share).isEmpty());
		share(share, friend);
		until(() -> friend.equals(shares(share)));

		// the friend can't unbind the shared camera from the Manage tab: it isn't the friend's
		MainActivity main = logIn(friend);
		ExpandableListView list = Cameras.manage(main);
		click(main.getActionBar().getCustomView(), R.id.title_right_img);
		click(dialog(R.id.manage_delete), R.id.manage_delete);
		until(() -> Cameras.row(list, "门口") != null);
		click(Cameras.row(list, "门口"), R.id.delete_device);
		click(dialog(R.id.ok), R.id.ok);
		// The friend tries to delete the shared camera from Manage and is refused, because the
		// friend did not add it.
		toast(R.string.bec_device_not_added);
		// it sees the shared camera, from whom, and gives it back
		main = logIn(friend);
		DeviceDetailActivity shared = detail(main, "门口");
		assertEquals(View.VISIBLE, shared.findViewById(R.id.sharefromlayout).getVisibility());
		// The details name the sharing account in the share-from row.
		assertEquals(owner, text(shared, R.id.shareFromValue));
		click(shared, R.id.delete_btn);
		click(dialog(R.id.ok), R.id.ok);
		toast(R.string.message_delete_success);
		assertTrue(shared.isFinishing());
		// the recorder's details act on its one channel shared with the friend, and give that back
		DeviceDetailActivity recorder = detail(main, "车库录像机");
		// For the friend, the recorder's details show the shared channel's name instead of the
		// device's.
		assertEquals("后院", text(recorder, R.id.nameValue));
		click(recorder, R.id.delete_btn);
		click(dialog(R.id.ok), R.id.ok);
		toast(R.string.message_delete_success);
		assertTrue(recorder.isFinishing());
		// Once both shares are given back, the friend holds no devices.
		assertEquals(0, Cameras.all().size());
	}

	@Test
	public void deleteADevice() throws Exception {
		account();
		Cameras.bind(NVR);
		MainActivity main = logIn(accounts.get(0));
		DeviceDetailActivity detail = detail(main, "车库录像机");
		click(detail, R.id.delete_btn);
		View confirm = dialog(R.id.ok);
		assertEquals(detail.getString(R.string.device_manage_delete_device_message), ((TextView) confirm.findViewById(R.id.message)).getText().toString());
		click(confirm, R.id.ok);
		toast(R.string.message_delete_success);
		assertTrue(detail.isFinishing());
		click(main, R.id.button_camera);
		// Back on the camera tab, the empty view appears once the list reloads with no devices.
		View empty = ((com.handmark.pulltorefresh.library.PullToRefreshListView) main.fragmentList.get(0).getView().findViewById(R.id.camera_list)).getRefreshableView().getEmptyView();
		until(() -> empty.getVisibility() == View.VISIBLE);
	}
}
