// Stands in for the pull-to-refresh library's base: a vertical container with a label at each end
// and the refreshable view between them; pulling past the label's height at the top (or bottom)
// of the view starts a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/**
	 * This stub has only three modes; the library's Mode also has PULL_FROM_END and
	 * MANUAL_REFRESH_ONLY.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Only the pull label can be set here; the library's proxy also sets refreshing and release
	 * labels, drawable and typeface.
	 */
	public class LoadingLayoutProxy {
		private final boolean mStart, mEnd;

		LoadingLayoutProxy(boolean start, boolean end) {
			mStart = start;
			mEnd = end;
		}

		public void setPullLabel(CharSequence label) {
			if (mStart) {
				mPullLabels[0] = label;
			}
			if (mEnd) {
				mPullLabels[1] = label;
			}
		}
	}

	private final T mRefreshableView;
	private final FrameLayout mFrame;
	private final TextView[] mLabels = new TextView[2];
	private final CharSequence[] mPullLabels = { "下拉刷新", "上拉加载更多" };
	private final int mLabelHeight;
	private final int mTouchSlop;
	/**
	 * The stub starts in BOTH and ignores layout attributes, while the library reads ptrMode and
	 * otherwise defaults to PULL_FROM_START.
	 */
	private Mode mMode = Mode.BOTH;
	private OnRefreshListener<T> mListener;
	private OnRefreshListener2<T> mListener2;
	private boolean mRefreshing;
	private float mDownY;
	private int mPull; // 0 none, 1 from start, -1 from end

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mLabelHeight = (int) (48 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshableView = createRefreshableView(context);
		mFrame = new FrameLayout(context);
		mFrame.addView(mRefreshableView, new FrameLayout.LayoutParams(-1, -1));
		for (int i = 0; i < 2; i++) {
			mLabels[i] = new TextView(context);
			mLabels[i].setGravity(Gravity.CENTER);
			mLabels[i].setVisibility(GONE);
		}
		addView(mLabels[0], new LayoutParams(-1, mLabelHeight));
		addView(mFrame, new LayoutParams(-1, 0, 1));
		addView(mLabels[1], new LayoutParams(-1, mLabelHeight));
	}

	protected abstract T createRefreshableView(Context context);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
		mListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener2 = listener;
		mListener = null;
	}

	public LoadingLayoutProxy getLoadingLayoutProxy(boolean start, boolean end) {
		return new LoadingLayoutProxy(start, end);
	}

	// The empty view takes the list's place while its adapter is empty.
	public void setEmptyView(View emptyView) {
		if (emptyView.getParent() == null) {
			mFrame.addView(emptyView, new FrameLayout.LayoutParams(-1, -1));
		}
		((AdapterView<?>) mRefreshableView).setEmptyView(emptyView);
	}

	// Refreshes as a pull from the start would; does nothing while a refresh runs.
	public void setRefreshing() {
		if (!mRefreshing) {
			startRefresh(1);
		}
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mLabels[0].setVisibility(GONE);
		mLabels[1].setVisibility(GONE);
	}

	private void startRefresh(int from) {
		mRefreshing = true;
		TextView label = mLabels[from > 0 ? 0 : 1];
		// The refreshing and release texts are fixed, and labels are resized instead of scrolled
		// in with the library's animation.
		label.setText("正在加载…");
		label.getLayoutParams().height = mLabelHeight;
		label.setVisibility(VISIBLE);
		label.requestLayout();
		if (mListener != null) {
			mListener.onRefresh(this);
		} else if (mListener2 != null && from > 0) {
			mListener2.onPullDownToRefresh(this);
		} else if (mListener2 != null) {
			mListener2.onPullUpToRefresh(this);
		}
	}

	private int pullFrom(float dy) {
		if (mRefreshing || mMode == Mode.DISABLED) {
			return 0;
		}
		if (dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
			return 1;
		}
		if (dy < -mTouchSlop && mMode == Mode.BOTH && !mRefreshableView.canScrollVertically(1)) {
			return -1;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPull = 0;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == 0) {
			mPull = pullFrom(ev.getY() - mDownY);
		}
		return mPull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float distance = Math.abs(ev.getY() - mDownY) / 2;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPull = 0;
			return mMode != Mode.DISABLED && !mRefreshing;
		case MotionEvent.ACTION_MOVE:
			if (mPull == 0) {
				mPull = pullFrom(ev.getY() - mDownY);
			}
			if (mPull != 0) {
				TextView label = mLabels[mPull > 0 ? 0 : 1];
				label.setText(distance >= mLabelHeight ? "松开刷新" : mPullLabels[mPull > 0 ? 0 : 1]);
				label.getLayoutParams().height = (int) Math.min(distance, 2 * mLabelHeight);
				label.setVisibility(VISIBLE);
				label.requestLayout();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPull != 0) {
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= mLabelHeight) {
					startRefresh(mPull);
				} else {
					mLabels[mPull > 0 ? 0 : 1].setVisibility(GONE);
				}
			}
			mPull = 0;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
