/*
 * Base screen that wires broadcasts and a progress dialog into the activity lifecycle. In onCreate
 * it registers a receiver for the filter from createBroadCast and forwards each broadcast to
 * onReceive. In onDestroy it marks itself destroyed, dismisses any progress dialog and unregisters
 * that receiver. The static register and showProgress helpers are shared with BaseFragment, which
 * passes its own filter and dialog. createBroadCast is called from onCreate, so a subclass's
 * override runs before any code the subclass places after super.onCreate.
 */
package com.mm.android.commonlib.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

public class BaseFragmentActivity extends FragmentActivity {

	protected Context mContext;
	private Dialog mProgressDialog;
	private BroadcastReceiver mReceiver;
	/**
	 * Set at the start of onDestroy and never cleared; isActivityDestory reports it.
	 */
	private boolean mDestroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Null when createBroadCast gives no filter, which is why onDestroy checks before
		// unregistering.
		mReceiver = register(this, createBroadCast(), new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				BaseFragmentActivity.this.onReceive(context, intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Set first so isActivityDestory already returns true while the rest of teardown runs.
		mDestroyed = true;
		dissmissProgressDialog();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	/** The actions this screen listens to while it exists; null listens to none. */
	protected IntentFilter createBroadCast() {
		return null;
	}

	protected void onReceive(Context context, Intent intent) {
	}

	public void toast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		// Passing the current dialog lets showProgress hand it back unchanged while it still
		// shows, so repeated calls do not stack dialogs.
		mProgressDialog = showProgress(this, mProgressDialog, 0);
	}

	public void dissmissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Cleared so the next show builds a new dialog and a second dismiss does nothing.
			mProgressDialog = null;
		}
	}

	public boolean isActivityDestory() {
		return mDestroyed;
	}

	/**
	 * Returns the receiver so the caller can unregister it later, or null when nothing was
	 * registered.
	 */
	static BroadcastReceiver register(Context context, IntentFilter filter, BroadcastReceiver receiver) {
		if (filter == null) {
			return null;
		}
		// Receivers were exported before API 33; other apps' broadcasts still reach them.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
		return receiver;
	}

	/** Shows a modal progress dialog with the given layout (0: a plain spinner), unless one shows. */
	static Dialog showProgress(Context context, Dialog dialog, int layoutRes) {
		// A dialog that exists but no longer shows is replaced by a new one, not shown again.
		if (dialog != null && dialog.isShowing()) {
			return dialog;
		}
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (layoutRes != 0) {
			dialog.setContentView(layoutRes);
		} else {
			dialog.setContentView(new ProgressBar(context));
		}
		// Only outside touches are ignored; cancelable stays at its default, so the back key can
		// still close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
}
