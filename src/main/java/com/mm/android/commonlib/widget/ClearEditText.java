/*
 * Recomputes its left and right icons from focus, text length and four drawables, and rebuilds its
 * input filters from two settings. updateDrawables runs after every text change, focus change and
 * setDrawables call. A touch handler empties the text only when the shown right icon is the clear
 * icon. applyFilters rebuilds the whole filter list each time, so setting the length keeps the
 * character filter and the reverse.
 */
package com.mm.android.commonlib.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * An EditText with a left icon (focused/normal) and, while focused and not empty, a clear icon
 * on the right that empties it when tapped; otherwise the right icon shows. It also keeps the
 * string id of its current input error (0 = valid).
 */
public class ClearEditText extends EditText {

	private Drawable mLeftFocused, mLeftNormal, mClear, mRight;
	private boolean mFocus;
	private int mErrorTip;
	private int mMaxLength;
	/**
	 * Read together with mMaxLength by applyFilters.
	 */
	private boolean mUnregFilter;

	/** Drops characters other than letters, digits, '_', '-' and spaces. */
	private static final InputFilter UNREG_FILTER = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			StringBuilder kept = new StringBuilder();
			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == ' ') {
					kept.append(c);
				}
			}
			// Null keeps the source unchanged; for "a#b" the kept "ab" has 2 characters against 3,
			// so "ab" replaces the input.
			return kept.length() == end - start ? null : kept;
		}
	};

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so the clear icon appears once text is typed and goes
				// when the field is emptied.
				updateDrawables();
			}
		});
	}

	/** Drawable ids; 0 is none. */
	public void setDrawables(int leftFocused, int leftNormal, int clearIcon, int rightIcon) {
		mLeftFocused = drawable(leftFocused);
		mLeftNormal = drawable(leftNormal);
		mClear = drawable(clearIcon);
		mRight = drawable(rightIcon);
		updateDrawables();
	}

	private Drawable drawable(int id) {
		// An id of 0 gives null, which leaves that side without an icon.
		return id == 0 ? null : getResources().getDrawable(id);
	}

	private void updateDrawables() {
		// Focused with "abc" and a clear icon set gives the clear icon; focused but empty, or not
		// focused, gives mRight, which may be null.
		Drawable right = mFocus && mClear != null && length() > 0 ? mClear : mRight;
		setCompoundDrawablesWithIntrinsicBounds(mFocus ? mLeftFocused : mLeftNormal, null, right, null);
	}

	public void setFocus(boolean focus) {
		mFocus = focus;
		updateDrawables();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Real focus changes go through setFocus, so a value a caller passed to setFocus lasts
		// only until the next one.
		setFocus(focused);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 is the right drawable in left, top, right, bottom order.
		Drawable right = getCompoundDrawables()[2];
		// The identity check means taps on mRight fall through; the hit area is the icon's width
		// left of the right padding, e.g. width 600, padding 20, icon 40 gives x from 540.
		if (event.getAction() == MotionEvent.ACTION_UP && right != null && right == mClear
				&& event.getX() >= getWidth() - getPaddingRight() - right.getIntrinsicWidth()) {
			// This fires afterTextChanged, so updateDrawables swaps the clear icon back to the
			// right icon.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void setCopyAble(boolean copyAble) {
		// Turning long-click off blocks the long press that starts text selection.
		setLongClickable(copyAble);
	}

	public int getErrorTip() {
		return mErrorTip;
	}

	public void setErrorTip(int errorTip) {
		// Only stored; nothing here checks the input or sets it.
		mErrorTip = errorTip;
	}

	public void setMaxLenth(int maxLength) {
		mMaxLength = maxLength;
		applyFilters();
	}

	public void setUnregFilterEnbale(boolean enable) {
		mUnregFilter = enable;
		applyFilters();
	}

	private void applyFilters() {
		List<InputFilter> filters = new ArrayList<InputFilter>();
		if (mUnregFilter) {
			filters.add(UNREG_FILTER);
		}
		// Zero or a negative value means no length limit.
		if (mMaxLength > 0) {
			filters.add(new InputFilter.LengthFilter(mMaxLength));
		}
		// Replaces every filter set before, including a length limit given in the layout.
		setFilters(filters.toArray(new InputFilter[filters.size()]));
	}
}
