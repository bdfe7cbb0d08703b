/*
 * Shows a non-cancelable upgrade prompt built from the AppVersionInfo passed in its arguments.
 * Choosing update starts DownLoadAPKService with the info's APK URL; choosing not to update just
 * closes. The show overloads commit with state loss allowed by default, so showing after the
 * activity's state is saved does not throw.
 */
package com.mm.android.lcxw.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.business.entity.AppVersionInfo;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.service.DownLoadAPKService;

public class UpdateDialog extends DialogFragment {
	/**
	 * Holds the value returned by the last commit.
	 */
	int mBackStackId;
	public static final String UPDATE_INOF = "updateInfo";

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		return show(transaction, tag, true);
	}

	public int show(FragmentTransaction transaction, String tag, boolean allowStateLoss) {
		transaction.add(this, tag);
		// commit throws once the host state is saved; commitAllowingStateLoss does not, but the
		// dialog may be lost on restore.
		mBackStackId = allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
		return mBackStackId;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		show(manager.beginTransaction(), tag, true);
	}

	private AppVersionInfo mAppInfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);

		if (getArguments() != null && getArguments().containsKey(UPDATE_INOF)) {
			mAppInfo = (AppVersionInfo) getArguments().getSerializable(UPDATE_INOF);
		}

		// Without version info there is nothing to show, so dialog display is turned off and the
		// fragment dismisses itself.
		if (mAppInfo == null) {
			setShowsDialog(false);
			dismiss();
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		StringBuilder sb = new StringBuilder();

		// Message is the fixed intro line, the release's update notes, then the upgrade question,
		// separated by newlines.
		sb.append(getString(R.string.update_dialog_content)).append("\n").append(mAppInfo.getUpdateInfo()).append("\n")
				.append(getString(R.string.updat_dialog_ask_update));

		AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.update_dialog_title))
				.setMessage(sb.toString())
				.setPositiveButton(getString(R.string.updat_dialog_button_update), new DialogInterface.OnClickListener() { // 升级按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 升级操作
						String urltest = mAppInfo.getApkUrl();
						Intent mIntent = new Intent(getActivity(), DownLoadAPKService.class);
						// The download service reads the APK address from the "URL" extra.
						mIntent.putExtra("URL", urltest);
						getActivity().startService(mIntent);
						dismiss();
					}
				}).setNegativeButton(getString(R.string.updat_dialog_button_no_update), new DialogInterface.OnClickListener() { // 取消按钮
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						dismiss();
					}
				}).create();

		return dialog;
	}
}
