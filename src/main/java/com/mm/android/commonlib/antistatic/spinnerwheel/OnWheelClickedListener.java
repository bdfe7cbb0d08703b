/*
 * Callback receiving the wheel and the index of a clicked item.
 */
package com.mm.android.commonlib.antistatic.spinnerwheel;

public interface OnWheelClickedListener {

	void onItemClicked(AbstractWheel wheel, int itemIndex);
}
