/*
 * Callback a wheel uses to report a value change, with old and new values.
 */
package com.mm.android.commonlib.antistatic.spinnerwheel;

public interface OnWheelChangedListener {

	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
	
}
