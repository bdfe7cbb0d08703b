/*
 * Shows the Wi-Fi add step that asks the user to prepare the device, with a blue header, and
 * offers a switch to the wired path. Tapping the main layout asks the host AddDeviceActivity to
 * run its circle animation; when it ends, the listener replaces this fragment with
 * WifiGuideFragment. The second button skips the animation and goes straight to
 * InsertNetWireFragment. Both routes pass on the same argument bundle and add a back stack entry.
 */
package com.mm.android.lcxw.adddevice;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;

//WIFI设备放置到指定位置界面
public class ResetGuideFragment extends BaseFragment implements View.OnClickListener {
	private TextView resetPreTipView;
	private RelativeLayout wifiResetLayout;
	private TextView insertNetUseTextView;
	private Context context;
	private ImageView circleImg;
	private Animator.AnimatorListener mAnimatorListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Caches the host activity, which onClick casts to start the circle animation.
		context = getActivity();
		((AddDeviceActivity) getActivity()).hideCircleImage();
		((AddDeviceActivity) getActivity()).setTitleView(R.drawable.common_btn_cancel,
				getString(R.string.add_device_wired_title_tip),R.color.lc_color_1a849f,R.drawable.add_device_actionBar_blue_76D5FF, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mView = inflater.inflate(R.layout.fragment_device_add_wifi_reset_guide,
				container, false);
		wifiResetLayout = (RelativeLayout) mView.findViewById(R.id.wifi_reset_guide_frameLayout);
		insertNetUseTextView = (TextView) mView.findViewById(R.id.btn_wired_insert_use);
		
		resetPreTipView  = (TextView) mView.findViewById(R.id.wifi_reset_pre_tip);
		circleImg = (ImageView) mView.findViewById(R.id.circleImage);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		wifiResetLayout.setOnClickListener(this);
		insertNetUseTextView.setOnClickListener(this);
		// The arguments must include an "enterType" string. The value "error" replaces the lead-in
		// tip with the network tip; any other value keeps the text from the layout.
		String mEnter = getArguments().getString("enterType");// 获取替换提示语的标识位
		if (mEnter.equals("error")) {
			resetPreTipView.setText(R.string.add_device_network_tip);
		}
		// Its end callback is the only thing that moves this step on to the Wi-Fi guide.
		mAnimatorListener = new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				toNextFragment();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		};
	}

	private void toNextFragment() {
		WifiGuideFragment mWifiWiredGuideFragment = new WifiGuideFragment();
		mWifiWiredGuideFragment.setArguments(getArguments());
		getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.add_device_frame_area, mWifiWiredGuideFragment).commit();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifi_reset_guide_frameLayout:
			((AddDeviceActivity)context).showCircleImage(mAnimatorListener);
			break;
		case R.id.btn_wired_insert_use:
            // Switches to the wired flow without the animation and keeps the same arguments, so
            // the next screens still read this bundle.
            InsertNetWireFragment mInsertNetWireFragment = new InsertNetWireFragment();
            mInsertNetWireFragment.setArguments(getArguments());
            getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.add_device_frame_area, mInsertNetWireFragment).commit();
			break;
		default:
			break;
		}
	}
	@Override
	public void onDestroy() {

		super.onDestroy();
	}
}
