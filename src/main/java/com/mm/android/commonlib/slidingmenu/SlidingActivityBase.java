/*
 * Contract for an activity that hosts a sliding menu. It sets the view shown behind the main
 * content from a layout id or a view, exposes the SlidingMenu, and switches between content,
 * primary menu and secondary menu.
 */
package com.mm.android.commonlib.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

	public void setBehindContentView(int id);

	public void setBehindContentView(View v);

	public void setBehindContentView(View v, ViewGroup.LayoutParams params);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
}
