package com.mm.android.commonlib.scancode;

import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans QR codes with the back camera. Arguments (ids): scanFrameXmlFileId, the layout;
 * scanSurfaceViewId, its SurfaceView for the preview; scanLineViewId, a line moved over the crop
 * area; parentFragmentContainerId, the view the preview fills; parentFragmentCropLayoutId, the
 * area inside it that is read; scanRawResourceId, the sound played on a result.
 */
public class ScanTwoDimensionFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final String TAG = "ScanTwoDimension";
	/** Pause after a result before the next frame is read, so one code is not reported at once again. */
	private static final int RESULT_PAUSE_MS = 2000;

	private ScanResultCallBack mCallBack;
	private Camera mCamera;
	private boolean mLighting;
	private View mContainer, mCrop;
	private SoundPool mSoundPool;
	private int mBeepId;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService mDecoder = Executors.newSingleThreadExecutor();
	private final Runnable mNextFrame = new Runnable() {
		@Override
		public void run() {
			if (mCamera != null) {
				mCamera.setOneShotPreviewCallback(ScanTwoDimensionFragment.this);
			}
		}
	};

	public void setScanResultCallBack(ScanResultCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(args.getInt("scanFrameXmlFileId"), container, false);
		((SurfaceView) view.findViewById(args.getInt("scanSurfaceViewId"))).getHolder().addCallback(this);
		mContainer = view.findViewById(args.getInt("parentFragmentContainerId"));
		mCrop = view.findViewById(args.getInt("parentFragmentCropLayoutId"));
		Animation sweep = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.95f);
		sweep.setDuration(1500);
		sweep.setRepeatCount(Animation.INFINITE);
		view.findViewById(args.getInt("scanLineViewId")).startAnimation(sweep);
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mBeepId = mSoundPool.load(getActivity(), args.getInt("scanRawResourceId"), 1);
		return view;
	}

	@Override
	public void onDestroyView() {
		closeCamera();
		mSoundPool.release();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		mDecoder.shutdownNow();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera = Camera.open();
			mCamera.setPreviewDisplay(holder);
			// The preview is shown upright in portrait.
			mCamera.setDisplayOrientation(90);
			Camera.Parameters parameters = mCamera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				mCamera.setParameters(parameters);
			}
			mCamera.startPreview();
			mNextFrame.run();
		} catch (Exception e) {
			Log.e(TAG, "camera not available", e);
			closeCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	private void closeCamera() {
		mHandler.removeCallbacks(mNextFrame);
		if (mCamera != null) {
			mCamera.setOneShotPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		mLighting = false;
	}

	/** Torch on or off; only while the camera is open. */
	public void light(boolean on) {
		if (mCamera == null) {
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();
		parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		mCamera.setParameters(parameters);
		mLighting = on;
	}

	public boolean isLighting() {
		return mLighting;
	}

	/** A preview frame (NV21): decoded off the main thread, then the next frame is asked for. */
	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		final int width = size.width, height = size.height;
		final Rect crop = cropRect(width, height);
		mDecoder.execute(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, width, height, crop);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCamera == null) {
							return;
						}
						if (text == null) {
							mNextFrame.run();
							return;
						}
						mSoundPool.play(mBeepId, 1, 1, 0, 0, 1);
						if (mCallBack != null) {
							mCallBack.callBack(text);
						}
						mHandler.postDelayed(mNextFrame, RESULT_PAUSE_MS);
					}
				});
			}
		});
	}

	/** The crop area in frame pixels; the whole frame until the views have their size. */
	private Rect cropRect(int width, int height) {
		Rect whole = new Rect(0, 0, width, height);
		if (mContainer == null || mCrop == null || mContainer.getWidth() == 0 || mCrop.getWidth() == 0) {
			return whole;
		}
		int[] container = new int[2], crop = new int[2];
		mContainer.getLocationInWindow(container);
		mCrop.getLocationInWindow(crop);
		int left = crop[0] - container[0], top = crop[1] - container[1];
		int cw = mContainer.getWidth(), ch = mContainer.getHeight();
		// The frame is shown turned by 90 degrees: its x runs down the screen, its y from right to left.
		Rect rect = new Rect(top * width / ch, height - (left + mCrop.getWidth()) * height / cw,
				(top + mCrop.getHeight()) * width / ch, height - left * height / cw);
		return rect.intersect(whole) ? rect : whole;
	}

	private static String decode(byte[] data, int width, int height, Rect crop) {
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, crop.left, crop.top,
					crop.width(), crop.height(), false);
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
