/*
 * Draws the adapter's items as stacked rows around a middle row that holds the current item. A
 * drag moves mOffset; each time the offset passes half a row, the current item steps by one and
 * the offset jumps back a row, so the drawing stays continuous. On release, settle eases the
 * offset to zero, and a tap without a drag reports the tapped row to click listeners.
 */
package com.mm.android.commonlib.antistatic.spinnerwheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/** A vertical wheel: the current item in the middle row, moved by dragging up or down. */
public class WheelVerticalView extends AbstractWheel {

	private final Paint mLinePaint = new Paint();
	private final int mTouchSlop;
	/**
	 * One view reused for every row: itemView hands it back as convertView, so an adapter that
	 * reuses convertView rebinds a single view for all rows.
	 */
	private View mItemView;
	private float mOffset;
	private float mDownY, mLastY;
	private boolean mDragged;
	private ValueAnimator mSettle;

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(Color.LTGRAY);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private View itemView(int index) {
		mItemView = mAdapter.getItem(index, mItemView, null);
		return mItemView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0, height = 0;
		if (getItemsCount() > 0) {
			View item = itemView(0);
			item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			width = item.getMeasuredWidth();
			// One row times mVisibleItems; for example, a 40 px item with 5 visible gives 200 px,
			// and resolveSize then fits it to the parent's spec.
			height = item.getMeasuredHeight() * mVisibleItems;
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	private int itemHeight() {
		// Integer division of the real height, so 203 / 5 gives 40. The result is 0 when the view
		// is shorter than mVisibleItems pixels, which onDraw and onTouchEvent check.
		return getHeight() / mVisibleItems;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int itemHeight = itemHeight();
		if (getItemsCount() == 0 || itemHeight == 0) {
			return;
		}
		float top = (getHeight() - itemHeight) / 2f;
		// One extra row beyond each visible half, so 5 visible draws k from -3 to 3, and rows
		// sliding in during a drag are already painted.
		int half = mVisibleItems / 2 + 1;
		for (int k = -half; k <= half; k++) {
			int index = itemAt(k);
			if (index < 0) {
				continue;
			}
			View item = itemView(index);
			item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			item.layout(0, 0, getWidth(), itemHeight);
			canvas.save();
			canvas.translate(0, top + k * itemHeight + mOffset);
			item.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, top, getWidth(), top, mLinePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int itemHeight = itemHeight();
		if (getItemsCount() == 0 || itemHeight == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mSettle != null) {
				mSettle.cancel();
			}
			mDownY = mLastY = event.getY();
			mDragged = false;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Once movement passes the touch slop, the gesture stays a drag even if the finger
			// comes back.
			mDragged |= Math.abs(event.getY() - mDownY) > mTouchSlop;
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// Dragging down brings the earlier items into the middle row.
			while (mOffset > itemHeight / 2f && itemAt(-1) >= 0) {
				// With 40 px rows, an offset of 25 becomes -15 and the previous item becomes
				// current. On a cyclic wheel itemAt never returns -1, so a large offset steps
				// several items.
				mOffset -= itemHeight;
				setCurrentItem(mCurrentItem - 1);
			}
			while (mOffset < -itemHeight / 2f && itemAt(1) >= 0) {
				mOffset += itemHeight;
				setCurrentItem(mCurrentItem + 1);
			}
			// At a non-cyclic end no item can move in, so the offset is pinned to 0 instead of
			// letting the first or last row slide away.
			if ((mOffset > 0 && itemAt(-1) < 0) || (mOffset < 0 && itemAt(1) < 0)) {
				mOffset = 0;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mDragged && event.getAction() == MotionEvent.ACTION_UP) {
				// Row of the tap relative to the middle: with height 200, 40 px rows and y = 30,
				// round(-1.75) gives -2, two items above the current one. The tap only notifies
				// listeners and does not change the current item.
				int index = itemAt(Math.round((event.getY() - getHeight() / 2f) / itemHeight));
				if (index >= 0) {
					notifyClicked(index);
				}
			}
			settle();
			break;
		}
		return true;
	}

	private void settle() {
		// Runs from the leftover offset to 0. The current item was already updated during the
		// move, so this only corrects the drawing.
		mSettle = ValueAnimator.ofFloat(mOffset, 0);
		if (mInterpolator != null) {
			mSettle.setInterpolator(mInterpolator);
		}
		mSettle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mOffset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mSettle.start();
	}
}
