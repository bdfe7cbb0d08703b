package com.mm.android.commonlib.scancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mm.android.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanTwoDimensionFragmentTest {

	private static final int W = 320, H = 240;

	/** An NV21 frame: the QR code of text (or nothing) in the luminance plane, neutral chroma. */
	private static byte[] frame(String text) throws Exception {
		byte[] nv21 = new byte[W * H * 3 / 2];
		Arrays.fill(nv21, (byte) 255);
		Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
			for (int y = 0; y < 200; y++) {
				for (int x = 0; x < 200; x++) {
					nv21[(y + 20) * W + x + 60] = code.get(x, y) ? 0 : (byte) 255;
				}
			}
		}
		return nv21;
	}

	@Test
	public void previewFrameWithQrCodeIsCalledBack() throws Exception {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		ScanTwoDimensionFragment fragment = new ScanTwoDimensionFragment();
		Bundle args = new Bundle();
		args.putInt("scanFrameXmlFileId", R.layout.fragment_scan_two_dimen);
		args.putInt("scanSurfaceViewId", R.id.capture_preview);
		args.putInt("scanRawResourceId", R.raw.beep);
		args.putInt("scanLineViewId", R.id.capture_scan_line);
		args.putInt("parentFragmentContainerId", R.id.capture_containter);
		args.putInt("parentFragmentCropLayoutId", R.id.capture_containter);
		fragment.setArguments(args);
		final List<String> results = new ArrayList<String>();
		fragment.setScanResultCallBack(new ScanResultCallBack() {
			@Override
			public void callBack(String result) {
				assertTrue(Looper.myLooper() == Looper.getMainLooper());
				results.add(result);
			}
		});
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();

		SurfaceView preview = (SurfaceView) fragment.getView().findViewById(R.id.capture_preview);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		Field field = ScanTwoDimensionFragment.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(fragment);
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(W, H);
		camera.setParameters(parameters);

		String text = "{\"SN\":\"4K01234PAZ7F2B1\",\"DT\":\"TC5S\"}";
		shadowOf(camera).invokePreviewCallback(frame(null));
		shadowOf(camera).invokePreviewCallback(frame(text));
		for (int i = 0; i < 500 && results.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList(text), results);

		fragment.light(true);
		assertTrue(fragment.isLighting());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
	}
}
