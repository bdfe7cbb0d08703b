/*
 * Callback pair that marks when a wheel starts and stops scrolling.
 */
package com.mm.android.commonlib.antistatic.spinnerwheel;

public interface OnWheelScrollListener {
	void onScrollingStarted(AbstractWheel wheel);

	void onScrollingFinished(AbstractWheel wheel);
}
