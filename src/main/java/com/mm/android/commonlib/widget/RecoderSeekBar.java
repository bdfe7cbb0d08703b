/*
 * SeekBar whose touch input can be turned off at runtime while progress set from code still works.
 */
package com.mm.android.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class RecoderSeekBar extends SeekBar {

	private boolean canTouchAble = true;

	public RecoderSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RecoderSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecoderSeekBar(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canTouchAble) {
			return super.onTouchEvent(event);
		} else {
			// Returning true consumes the event without handing it to SeekBar, so the thumb cannot
			// be dragged while touch is disabled.
			return true;
		}
	}

	public void setCanTouchAble(boolean canTouchAble) {
		this.canTouchAble = canTouchAble;
	}

}
