/*
 * Shows the wired-add step that asks the user to plug in the network cable, then moves on to the
 * wired config guide. A tap on the container asks the host AddDeviceActivity to play its circle
 * animation with this fragment's listener. Only when that animation ends does the fragment replace
 * itself with WiredConfigGuideFragment, which gets the same arguments. The host must be an
 * AddDeviceActivity, because both onCreate and onClick cast to it.
 */
package com.mm.android.lcxw.adddevice;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;

//独立设备上网线界面
@SuppressLint("NewApi")
public class InsertNetWireFragment extends BaseFragment implements View.OnClickListener {
	private RelativeLayout insertNetWireLayout;
	private Context context;
	private ImageView circleImg;
	/**
	 * Built in onViewCreated and handed to the activity on each tap; its end callback is what
	 * moves the flow forward.
	 */
	private Animator.AnimatorListener mAnimatorListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Caches the host activity, which onClick later casts to AddDeviceActivity.
		context = getActivity();
		((AddDeviceActivity) getActivity()).hideCircleImage();
		((AddDeviceActivity) getActivity()).setTitleView(R.drawable.common_btn_cancel,getString(R.string.add_device_wired_title_tip), R.color.lc_color_56271b, R.drawable.add_device_actionBar_red_F16E4A,true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mView = inflater.inflate(
				R.layout.fragment_device_add_wired_insert_netwire, container,
				false);
		insertNetWireLayout = (RelativeLayout) mView.findViewById(R.id.wired_insert_net_wire_containter);
		circleImg = (ImageView) mView.findViewById(R.id.circleImage);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		insertNetWireLayout.setOnClickListener(this);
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

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Reuses this fragment's argument bundle, so later screens still see the add type; the back
	 * stack entry lets Back return here.
	 */
	private void toNextFragment() {
		WiredConfigGuideFragment mWiredConfigGuideFragment = new WiredConfigGuideFragment();
		mWiredConfigGuideFragment.setArguments(getArguments());
		getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.add_device_frame_area, mWiredConfigGuideFragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wired_insert_net_wire_containter:
			((AddDeviceActivity)context).showCircleImage(mAnimatorListener);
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
