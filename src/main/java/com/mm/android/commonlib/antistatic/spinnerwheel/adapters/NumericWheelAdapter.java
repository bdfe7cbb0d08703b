/*
 * Builds row views for a wheel of consecutive numbers without holding a list, mapping index i to
 * min + i. A given TextView is reused and restyled on every call.
 */
package com.mm.android.commonlib.antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The numbers min..max, each shown with the given format (e.g. "%02d"). */
public class NumericWheelAdapter implements WheelViewAdapter {

	private final Context mContext;
	private final int mMin;
	private final int mMax;
	private final String mFormat;
	private Typeface mTypeface;

	public NumericWheelAdapter(Context context, int min, int max, String format) {
		mContext = context;
		mMin = min;
		mMax = max;
		mFormat = format;
	}

	public void setTextTypeface(Typeface typeface) {
		mTypeface = typeface;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// A TextView convertView is reused as is; any other convertView, or null, is replaced by a
		// new TextView.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Style is reset on every call so that a recycled view always matches; a null typeface
		// gives the default one.
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		view.setTextColor(Color.DKGRAY);
		view.setTypeface(mTypeface);
		// For example, min 0 with format "%02d" and index 7 shows "07"; String.format uses the
		// default locale.
		view.setText(String.format(mFormat, mMin + index));
		return view;
	}

	@Override
	public int getItemsCount() {
		// For example, 0..59 gives 60 items.
		return mMax - mMin + 1;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Returns a new blank view on each call and ignores convertView.
		return new View(mContext);
	}

	// The range never changes, so there is nothing to observe.
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
