/*
 * Fragment with a capture button that asks the host activity's MediaPlayOnlineFragment, found in
 * the R.id.comment container, for a capture file path. When that path is non-empty, a
 * SetDeviceThumbDialog receives the path and the action bar height and is shown. Its ThumbDialog
 * subclass passes the path back as the activity result and finishes the activity.
 */
package com.mm.android.lcxw.devicemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.mediaplay.MediaPlayOnlineFragment;

public class DeviceCaptureFragment extends BaseFragment {

	/**
	 * Time of the last accepted click, in milliseconds. Starting at 0 makes the first click always
	 * pass the 800 ms check.
	 */
	private long mClickTime=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView=inflater.inflate(R.layout.device_manage_devicecapture_fragment, container, false);

		View captureView=mView.findViewById(R.id.capture);
		captureView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				long l = System.currentTimeMillis();
				// Clicks less than 800 ms after the last accepted one are dropped. For example, a
				// click 500 ms later is ignored, while one 900 ms later is handled.
				if (l - mClickTime < 800) {
					return;
				}
				mClickTime = l;

				Fragment mFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.comment);
				if (mFragment instanceof MediaPlayOnlineFragment) {
					String captureFilePath = ((MediaPlayOnlineFragment) mFragment).capture(true);
					if (!TextUtils.isEmpty(captureFilePath)) {
						Bundle args = new Bundle();
						args.putInt("height", getActivity().getActionBar().getHeight());
						args.putString("DEVICE_THUMB_FILE_PATH", captureFilePath);
						SetDeviceThumbDialog.setArguments(args);
						SetDeviceThumbDialog.show(getActivity()
								.getSupportFragmentManager(),
								SetDeviceThumbDialog.getClass().getName());
					}
				}
			}
		});

		return mView;
	}
	
	/**
	 * A single dialog instance per fragment, reused on each capture with fresh arguments.
	 */
	SetDeviceThumbDialog SetDeviceThumbDialog = new ThumbDialog();

	/** A public static class, so that the fragment manager can create it again on a restore. */
	public static class ThumbDialog extends SetDeviceThumbDialog {

		@Override
		public void setDeviceThumb(String captureFilePath) {
			// With an empty path the result is left unchanged, but the activity still finishes.
			if (!captureFilePath.isEmpty()) {
				Intent intent = new Intent();
				intent.putExtra("DEVICE_THUMB_FILE_PATH",
						captureFilePath);
				getActivity().setResult(Activity.RESULT_OK, intent);
			}
			getActivity().finish();
		}
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
