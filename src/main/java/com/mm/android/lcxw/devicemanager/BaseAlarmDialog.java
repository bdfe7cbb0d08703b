/*
 * Abstract two-button alarm dialog that subclasses finish by implementing rightClick and
 * leftClick. onCreate reads the screen size and sets the style, onCreateView inflates the layout
 * and wires both buttons, and onViewCreated fills the texts from the fragment arguments. onClick
 * runs the matching callback and then dismisses. Back presses and outside touches are disabled, so
 * one of the two buttons is the only way to close the dialog.
 */
package com.mm.android.lcxw.devicemanager;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.commonlib.base.BaseDialogFragment;
import com.mm.android.lcxw.R;

public abstract class BaseAlarmDialog extends BaseDialogFragment implements
		View.OnClickListener {
	/**
	 * Argument keys. Each value may be a string resource id (Integer) or a String; a value of any
	 * other type leaves the layout's default text.
	 */
	public static final String Title = "title";
	public static final String MESSAGE = "MESSAGE";
	public static final String OK = "Ok";
	public static final String CANCEL = "Cancel";

	private TextView title;
	private TextView ok;
	private TextView cancle;
	private TextView message;

	/**
	 * Set in onCreate, which runs before onCreateView reads it to size the view.
	 */
	private int mScreenWidth;

	private int mScreenHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;
		setStyle(STYLE_NORMAL, R.style.checks_dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.dialog_alarm, container, false);
		// Keeps the dialog at least four fifths of the screen wide. For example, a 1080 px screen
		// gives a minimum of 1080*4/5 = 864 px.
		mView.setMinimumWidth(mScreenWidth * 4 / 5);
		title = (TextView) mView.findViewById(R.id.title);
		message = (TextView) mView.findViewById(R.id.message);
		ok = (TextView) mView.findViewById(R.id.ok);
		cancle = (TextView) mView.findViewById(R.id.cancel);
		ok.setOnClickListener(this);
		cancle.setOnClickListener(this);

		return mView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog mDialog = super.onCreateDialog(savedInstanceState);
		// Stops a back press from cancelling the dialog, so rightClick or leftClick always runs
		// before it closes.
		setCancelable(false);
		return mDialog;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getDialog().setCanceledOnTouchOutside(false);

		// With no arguments at all, every view keeps its layout text and the title stays visible.
		// With arguments but no Title key, the title is hidden.
		if (getArguments() != null) {
			if (getArguments().containsKey(Title)) {
				Object mObject = getArguments().get(Title);
				if (mObject instanceof Integer) {
					title.setText((Integer) mObject);
				} else if (mObject instanceof String) {
					title.setText((String) mObject);
				}
			} else {
				title.setVisibility(View.GONE);
			}

			if (getArguments().containsKey(MESSAGE)) {
				Object mObject = getArguments().get(MESSAGE);
				if (mObject instanceof Integer) {
					message.setText((Integer) mObject);
				} else if (mObject instanceof String) {
					message.setText((String) mObject);
				}
			}

			if (getArguments().containsKey(OK)) {
				Object mObject = getArguments().get(OK);
				if (mObject instanceof Integer) {
					ok.setText((Integer) mObject);
				} else if (mObject instanceof String) {
					ok.setText((String) mObject);
				}
			}

			if (getArguments().containsKey(CANCEL)) {
				Object mObject = getArguments().get(CANCEL);
				if (mObject instanceof Integer) {
					cancle.setText((Integer) mObject);
				} else if (mObject instanceof String) {
					cancle.setText((String) mObject);
				}
			}
		}

	}

	@Override
	public void onClick(View view) {
		// The ok view maps to rightClick and the cancel view to leftClick; each callback runs
		// before dismiss.
		switch (view.getId()) {
		case R.id.ok:
			rightClick();
			dismiss();
			break;

		case R.id.cancel:
			leftClick();
			dismiss();
			break;

		default:
			break;
		}
	}

	public abstract void rightClick();

	public abstract void leftClick();
}
