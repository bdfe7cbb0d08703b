/*
 * A ViewPager subclass with no added behaviour; its constructor passes straight to ViewPager.
 */
package com.mm.android.commonlib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ControlScrollViewPager extends ViewPager {

	public ControlScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
