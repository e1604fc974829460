package com.belnoro.donor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Start harness, not part of the suite: opens the app from its launcher, SplashScreen, against the stand-in
 * server, follows it to the first screen it lands on and prints what that screen shows.
 * Run with: mvn test -Dtest=RunApp
 */
public class RunApp extends AppTest {
	@Test
	public void launch() {
		Activity a = open(SplashScreen.class);
		while (true) {
			final Activity from = a;
			waitFor(() -> from.isFinishing() || shadowOf(from).peekNextStartedActivity() != null);
			if (shadowOf(from).peekNextStartedActivity() == null) {
				break;
			}
			Class<? extends Activity> next;
			try {
				next = Class.forName(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			a = follow(from, next);
			if (!a.isFinishing()) {
				break;
			}
		}
		System.out.println("== " + a.getClass().getSimpleName() + " ==");
		print(a.getWindow().getDecorView());
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
