/*
 * Holds three menu settings; nothing in this class reads them back or draws, so each setter only
 * stores its value.
 */
package com.mm.android.commonlib.slidingmenu;

import android.graphics.Canvas;

/** The settings of a menu that slides out from behind the content. */
public class SlidingMenu {

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	/**
	 * Stored as given, with no range check.
	 */
	private int mBehindOffset;
	private int mTouchModeAbove;
	private CanvasTransformer mAboveCanvasTransformer;

	public void setBehindOffset(int behindOffset) {
		mBehindOffset = behindOffset;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		mTouchModeAbove = touchModeAbove;
	}

	public void setAboveCanvasTransformer(CanvasTransformer transformer) {
		mAboveCanvasTransformer = transformer;
	}
}
