package com.mm.android.commonlib.antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.mm.android.commonlib.antistatic.spinnerwheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of the adapter's items with one current item. A cyclic wheel wraps past either end;
 * otherwise an index out of range is ignored.
 */
public abstract class AbstractWheel extends View {

	protected WheelViewAdapter mAdapter;
	protected int mCurrentItem;
	protected boolean mCyclic;
	protected int mVisibleItems = 5;
	protected Interpolator mInterpolator;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		requestLayout();
		invalidate();
	}

	protected int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	/** The interpolator of the settling after a drag. */
	public void setInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		mClickingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** The item index or -1 for the given distance from the current item. */
	protected int itemAt(int offset) {
		int count = getItemsCount();
		int index = mCurrentItem + offset;
		if (count == 0) {
			return -1;
		}
		if (mCyclic) {
			return ((index % count) + count) % count;
		}
		return index >= 0 && index < count ? index : -1;
	}

	/** Makes index current and tells the changing listeners (old, new) if it changed. */
	public void setCurrentItem(int index) {
		int newItem = itemAt(index - mCurrentItem);
		if (newItem < 0 || newItem == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = newItem;
		invalidate();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
			listener.onChanged(this, old, newItem);
		}
	}

	protected void notifyClicked(int index) {
		for (OnWheelClickedListener listener : mClickingListeners) {
			listener.onItemClicked(this, index);
		}
	}
}
