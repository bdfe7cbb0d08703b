/*
 * Shows the power step that leads into either add path, with the red header. Tapping the container
 * asks the host AddDeviceActivity to run its circle animation. This fragment's listener calls
 * toNextFragment when the animation ends. toNextFragment reads the argument "type" to choose the
 * next step: ResetGuideFragment for wifiAdd or InsertNetWireFragment for wiredAdd, each given the
 * same bundle.
 */
package com.mm.android.lcxw.adddevice;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.lcxw.R;

//接通电源界面
public class InsertPowerFragment extends BaseFragment implements View.OnClickListener {
	private ImageView cancelBtn;
	private TextView title;
	private RelativeLayout insertPowerLayout;
	private Context context;
	private ImageView circleImg;
	/**
	 * Created in onViewCreated and passed to the activity on each tap; only its end callback does
	 * any work.
	 */
	private Animator.AnimatorListener mAnimatorListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = getActivity();
		((AddDeviceActivity) getActivity()).setTitleView(R.drawable.common_btn_cancel,getString(R.string.add_device_wired_title_tip),R.color.lc_color_56271b, R.drawable.add_device_actionBar_red_F16E4A, true);
		// Pan mode keeps the window from resizing when a soft keyboard opens.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mView = inflater.inflate(
				R.layout.fragment_device_add_wired_insert_power, container,
				false);
		insertPowerLayout = (RelativeLayout) mView.findViewById(R.id.wired_insert_power_containter);
		circleImg = (ImageView) mView.findViewById(R.id.circleImage);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		insertPowerLayout.setOnClickListener(this);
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

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.wired_insert_power_containter:
			((AddDeviceActivity)context).showCircleImage(mAnimatorListener);
			break;
		default:
			break;
		}
	}

	private void toNextFragment() {
		Bundle mBundle = getArguments();
		// When arguments exist they must carry a "type" string. If there is no bundle, or the type
		// is neither wifiAdd nor wiredAdd, no fragment is pushed and this screen stays.
		if (mBundle != null && mBundle.getString("type").equals("wifiAdd")) {

			ResetGuideFragment mResetGuideFragment = new ResetGuideFragment();
			mResetGuideFragment.setArguments(mBundle);
			// The back stack entry lets Back bring back this power step.
			getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.add_device_frame_area,mResetGuideFragment).commit();
		} else if (mBundle != null && mBundle.getString("type").equals("wiredAdd")) {
			InsertNetWireFragment mInsertNetWireFragment = new InsertNetWireFragment();
			mInsertNetWireFragment.setArguments(mBundle);
			getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.add_device_frame_area, mInsertNetWireFragment).commit();
		}
	}
	@Override
	public void onDestroy() {

		super.onDestroy();
	}
}
