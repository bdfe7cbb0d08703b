/*
 * Walks the app from its launcher the way a first-time user would and prints each screen's visible
 * text. After building SplashActivity, it follows each activity the app starts, one at a time. On
 * a screen with a guide pager it prints every page, then presses the start button. The walk ends
 * at the first screen without a pager, or when nothing further was started.
 */
package com.mm.android.lcxw;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.lcxw.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program in its host, Robolectric: the real App and the launcher SplashActivity, and
 * prints each screen it passes through. On a first open that is the guide, whose last page leads
 * to Login. Run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		print(screen);
		// Advances the main looper's clock 3 s so that work the splash posts with a delay runs
		// before the started queue is read.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		while ((screen = next()) != null) {
			print(screen);
			ViewPager guide = (ViewPager) screen.findViewById(R.id.guide_pager);
			if (guide == null) {
				break;
			}
			// Page 0 was printed just above, so flipping starts at 1.
			for (int page = 1; page < guide.getAdapter().getCount(); page++) {
				guide.setCurrentItem(page);
				print(screen);
			}
			screen.findViewById(R.id.guide_start).performClick();
		}
	}

	private static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Taking an intent removes it from the queue; null means nothing more was started.
		return intent == null ? null : Robolectric.buildActivity(activityClass(intent), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(Activity screen) {
		StringBuilder text = new StringBuilder();
		texts(screen.getWindow().getDecorView(), text);
		System.out.println("== " + screen.getClass().getSimpleName() + ":" + text);
	}

	/**
	 * Walks the tree depth first and skips any view that is not VISIBLE together with its whole
	 * subtree, so a layout hidden with GONE adds nothing. Empty texts are also skipped. Two labels
	 * give, for example, " [Login] [Password]".
	 */
	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
