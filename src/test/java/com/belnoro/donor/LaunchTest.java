/*
 * Checks the splash screen: when online it finishes and starts MainActivity no sooner than 500 ms
 * after opening, and when offline it shows a connection alert and starts nothing. A third test
 * only checks that Testing inflates a LinearLayout as its root.
 */
package com.belnoro.donor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends AppTest {
	@Test
	public void onlineOpensMainAfterHalfASecond() {
		long start = System.currentTimeMillis();
		SplashScreen splash = open(SplashScreen.class);
		// Nothing starts right away, since the delay has to pass first.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		waitFor(() -> splash.isFinishing() && shadowOf(splash).peekNextStartedActivity() != null);
		assertTrue(System.currentTimeMillis() - start >= 500);
		follow(splash, MainActivity.class);
	}

	@Test
	public void offlineShowsConnectionError() {
		// Offline is simulated by a null active network.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashScreen splash = open(SplashScreen.class);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet Connection Error", shadowOf(alert).getTitle().toString());
		assertEquals("Please connect to Internet connection", shadowOf(alert).getMessage().toString());
		assertNull(shadowOf(splash).peekNextStartedActivity());
	}

	@Test
	public void testingScreenOpensItsLayout() {
		Testing t = open(Testing.class);
		assertTrue(((ViewGroup) t.findViewById(android.R.id.content)).getChildAt(0) instanceof LinearLayout);
	}
}
