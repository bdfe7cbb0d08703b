/*
 * RelativeLayout that infers the soft keyboard showing or hiding from large changes in its own
 * height, and reports the change to one listener.
 */
package com.mm.android.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout {

	public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private OnKeyboadChangeListener listener;

	public interface OnKeyboadChangeListener {
		void onKeyboadisAppear(int h);

		void onKeyboadAppear(int h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Skips the first layout (oldh 0) and changes of 100 px or less, so only big jumps count;
		// for example, a height drop from 1200 to 700 reports 500 to onKeyboadAppear.
		if (oldh > 0 && listener != null && Math.abs(oldh - h) > 100) {
			// A taller view means the keyboard went away; both callbacks get the positive
			// difference in height.
			if (oldh < h) {
				listener.onKeyboadisAppear(Math.abs(h - oldh));
			} else if (oldh > h) {
				listener.onKeyboadAppear(Math.abs(h - oldh));
			}
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setOnKeyboadChangeListener(OnKeyboadChangeListener listener) {
		this.listener = listener;
	}
}
