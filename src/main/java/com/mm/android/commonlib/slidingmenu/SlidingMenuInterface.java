/*
 * Single-method contract for switching sliding on or off.
 */
package com.mm.android.commonlib.slidingmenu;

public interface SlidingMenuInterface {
	public void setSliding(boolean isSliding);
}
