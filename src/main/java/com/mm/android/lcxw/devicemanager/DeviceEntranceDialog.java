/*
 * Animated menu dialog with add, delete, upgrade and cancel buttons. On opening, the three action
 * buttons fade in and fly out (left, diagonally down-left, and down) while the cancel button spins
 * once. On a click, the buttons animate out, and dismissEnd runs the chosen action when that
 * animation ends or is cancelled, then dismisses and clears mClick. The delete action requires the
 * host to be MainActivity, and the upgrade action requires a DeviceManageFragment target set with
 * request code 1.
 */
package com.mm.android.lcxw.devicemanager;

import static com.nineoldandroids.view.ViewPropertyAnimator.animate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import com.mm.android.commonlib.base.BaseDialogFragment;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.adddevice.AddDeviceActivity;
import com.mm.android.lcxw.main.MainActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

public class DeviceEntranceDialog extends BaseDialogFragment implements
		View.OnClickListener {
	private View mViewAdd = null;

	private View mViewDelete = null;

	private View mViewUpgrade = null;

	private View mViewCancel = null;

	/**
	 * Screen density, read in onCreate so that onViewCreated can turn the dp distance into pixels.
	 */
	private float mScale;
	
	/**
	 * True from the first accepted click until dismissEnd runs, so taps during an exit animation
	 * are ignored.
	 */
	private boolean mClick = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.checks_dialog);
		mScale = getResources().getDisplayMetrics().density;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.device_manage_entrance_dialog,
				null, false);
		initUI(mView);
		return mView;
	}

	private void initUI(View mView) {
		mViewAdd = mView.findViewById(R.id.manage_add);
		mViewDelete = mView.findViewById(R.id.manage_delete);
		mViewUpgrade = mView.findViewById(R.id.manage_upgrade);
		mViewCancel = mView.findViewById(R.id.manage_cancel);

		mViewAdd.setOnClickListener(this);
		mViewDelete.setOnClickListener(this);
		mViewUpgrade.setOnClickListener(this);
		mViewCancel.setOnClickListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final int distance = 125;

		// 125 dp in pixels; for example, a density of 2.0 gives an offset of 250 px.
		int offset = (int) (distance * mScale);

		// The action buttons start transparent so they fade in while moving out. The starts are
		// staggered at 0, 200 and 300 ms.
		mViewAdd.setAlpha(0f);
		mViewUpgrade.setAlpha(0f);
		mViewDelete.setAlpha(0f);

		animate(mViewAdd).translationX(-offset).alpha(1)
				.setInterpolator(new OvershootInterpolator()).setDuration(500)
				.start();
		// The upgrade button moves along a 45 degree diagonal, sin(45°)·offset on each axis, so
		// its straight-line distance equals offset. With a 250 px offset, each axis moves about
		// 176 px.
		double DEG = 45.0;
		animate(mViewUpgrade)
				.translationX(-(float) (Math.sin(Math.toRadians(DEG)) * offset))
				.translationY((float) (Math.sin(Math.toRadians(DEG)) * offset))
				.alpha(1).setInterpolator(new OvershootInterpolator())
				.setDuration(500).setStartDelay(200).start();
		animate(mViewDelete).translationY(offset).setDuration(500).alpha(1)
				.setInterpolator(new OvershootInterpolator()).setStartDelay(300)
				.start();
		animate(mViewCancel).rotation(360).setDuration(500).start();
	}

	@Override
	public void onClick(View view) {
		if (!mClick) {
			mClick = true;
			dismissAnimate(view);
		}
	}

	public void dismissAnimate(final View view) {
		// Cancel reverses the opening with the same 0/200/300 ms stagger. The cancel button's 1000
		// ms rotation outlasts the others, which end by 800 ms, so its listener calls dismissEnd
		// after every button has returned.
		if (view == mViewCancel) {
			animate(mViewAdd).translationX(0).alpha(0)
					.setInterpolator(new AnticipateInterpolator())
					.setDuration(500).start();
			animate(mViewUpgrade).translationX(0).translationY(0).alpha(0)
					.setInterpolator(new AnticipateInterpolator())
					.setDuration(500).setStartDelay(200).start();
			animate(mViewDelete).translationY(0).setDuration(500).alpha(0).
					setInterpolator(new AnticipateInterpolator()).
					setStartDelay(300).start();
			animate(mViewCancel).rotation(0).setDuration(1000)
					.setListener(new AnimatorListener() {

						@Override
						public void onAnimationStart(Animator arg0) {
						}

						@Override
						public void onAnimationRepeat(Animator arg0) {
						}

						@Override
						public void onAnimationEnd(Animator arg0) {
							dismissEnd(view);
						}

						@Override
						public void onAnimationCancel(Animator arg0) {
							dismissEnd(view);
						}
					}).start();
		} else {
			// Any other button grows to four times its size while fading out. Only this button's
			// animation leads to dismissEnd.
			animate(view).scaleX(4f).scaleY(4f).alpha(0)
					.setInterpolator(new AnticipateInterpolator())
					.setDuration(500).setListener(new AnimatorListener() {

						@Override
						public void onAnimationStart(Animator arg0) {
						}

						@Override
						public void onAnimationRepeat(Animator arg0) {
						}

						@Override
						public void onAnimationEnd(Animator arg0) {
							dismissEnd(view);
						}

						@Override
						public void onAnimationCancel(Animator arg0) {
							dismissEnd(view);
						}
					}).start();
		}
	}

	private void dismissEnd(View view) {
		// The cancel button's id matches no case, so for it this method only dismisses and resets.
		switch (view.getId()) {
		case R.id.manage_add:
			Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
			startActivity(intent);
			break;

		case R.id.manage_delete:
			// Every DeviceManageFragment in the host's fragment list gets notifyDelete.
			for (Fragment mFragment : ((MainActivity) getActivity()).fragmentList) {
				if (mFragment instanceof DeviceManageFragment) {
					((DeviceManageFragment) mFragment).notifyDelete();
				}
			}
			break;

		case R.id.manage_upgrade:
			// Request code 1 with a DeviceManageFragment target starts the upgrade service.
			// Request code 1 with any other target does nothing, and any other code shows the
			// no-device toast.
			if (getTargetRequestCode() == 1) {
				if (getTargetFragment() instanceof DeviceManageFragment) {
					
					DeviceManageFragment mDeviceManageFragment = (DeviceManageFragment) getTargetFragment();
					mDeviceManageFragment.startUpgradeService();
				}
			} else {
				Toast.makeText(getActivity(), R.string.device_manage_version_upgrade_nodevice_to_upgrade, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
		// Runs after every action, including the ones that do nothing, so the dialog always closes
		// and accepts clicks again.
		dismiss();
		mClick = false;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}
}
