package com.mm.android.commonlib.base;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;

public class BaseDialogFragment extends DialogFragment {

	/** As show(transaction, tag); allowStateLoss also lets it show after the host saved its state. */
	public int show(FragmentTransaction transaction, String tag, boolean allowStateLoss) {
		if (!allowStateLoss) {
			return show(transaction, tag);
		}
		transaction.add(this, tag);
		return transaction.commitAllowingStateLoss();
	}
}
