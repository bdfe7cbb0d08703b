package com.mm.android.commonlib.base;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class BaseFragment extends Fragment {

	private Dialog mProgressDialog;
	private BroadcastReceiver mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReceiver = BaseFragmentActivity.register(getActivity(), createBroadCast(), new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				BaseFragment.this.onReceive(context, intent);
			}
		});
	}

	@Override
	public void onDestroy() {
		dissmissProgressDialog();
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	/** The actions this page listens to while it exists; null listens to none. */
	protected IntentFilter createBroadCast() {
		return null;
	}

	protected void onReceive(Context context, Intent intent) {
	}

	/** Called when the page is shown in the host's pager: the page's action bar is the shown one. */
	public void setActionBar(Context context, ActionBar actionBar) {
		actionBar.show();
	}

	/** True while this page is the one shown to the user. */
	public boolean isCurrentPageView() {
		return isVisible() && getUserVisibleHint();
	}

	// Replies may come after the page left its activity; they are dropped then.
	public void toast(int resId) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
		}
	}

	public void toast(String text) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}

	/** A centred toast with the image above the text. */
	public void toastWithImg(String text, int drawableRes) {
		if (getActivity() == null) {
			return;
		}
		TextView view = new TextView(getActivity());
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0xB0000000);
		view.setGravity(Gravity.CENTER);
		view.setPadding(30, 20, 30, 20);
		view.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	public void showProgressDialog() {
		showProgressDialog(0);
	}

	public void showProgressDialog(int layoutRes) {
		mProgressDialog = BaseFragmentActivity.showProgress(getActivity(), mProgressDialog, layoutRes);
	}

	public void dissmissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
