/*
 * A 0–23 hour wheel built on NumericWheelAdapter checks which setCurrentItem calls reach the
 * changing listener, before and after the wheel is made cyclic.
 */
package com.mm.android.commonlib.antistatic.spinnerwheel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.mm.android.commonlib.antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelVerticalViewTest {

	private final List<String> changes = new ArrayList<String>();

	private WheelVerticalView hourWheel() {
		WheelVerticalView wheel = new WheelVerticalView(RuntimeEnvironment.getApplication(), null);
		wheel.setViewAdapter(new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 0, 23, "%02d"));
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel w, int oldValue, int newValue) {
				// Records each change as old>new=current, so the assert also proves getCurrentItem
				// already holds the new value when the listener runs.
				changes.add(oldValue + ">" + newValue + "=" + w.getCurrentItem());
			}
		});
		return wheel;
	}

	@Test
	public void setCurrentItemFiresOnlyRealChanges() {
		WheelVerticalView wheel = hourWheel();
		wheel.setCurrentItem(7);
		// Setting the same item again must not fire, so only one 0>7 entry appears.
		wheel.setCurrentItem(7);
		// On a non-cyclic wheel, 24 and -1 fall outside 0–23 and are ignored, which leaves the
		// item at 7 with no event.
		wheel.setCurrentItem(24);
		wheel.setCurrentItem(-1);
		assertEquals(7, wheel.getCurrentItem());
		wheel.setCyclic(true);
		// Once cyclic, 24 wraps to 0 (7>0) and -1 wraps to 23 (0>23), matching the last two
		// entries.
		wheel.setCurrentItem(24);
		wheel.setCurrentItem(-1);
		assertEquals(Arrays.asList("0>7=7", "7>0=0", "0>23=23"), changes);
	}
}
