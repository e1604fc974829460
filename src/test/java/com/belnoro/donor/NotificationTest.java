/*
 * Tests the notifications that the main screen's 25-second poll posts, and what tapping them
 * opens. poll() advances the main looper, waits for exactly one notification and returns it. tap()
 * returns the intent saved in the notification's content PendingIntent, which the tests then open
 * by hand. The first test covers a donor request and the second an admin message.
 */
package com.belnoro.donor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.belnoro.donor.library.UserFunctions;
import com.privelor.R;

import java.time.Duration;

import org.junit.Test;

public class NotificationTest extends AppTest {
	static NotificationManager nm() {
		return app().getSystemService(NotificationManager.class);
	}

	/** Lets the 25 s poll run and returns the notification it posts. */
	static Notification poll() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
		waitFor(() -> shadowOf(nm()).getAllNotifications().size() == 1);
		return shadowOf(nm()).getAllNotifications().get(0);
	}

	static Intent tap(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void requestForMyGroupAndPlaceOpensItsDetails() throws Exception {
		String me = registerOnServer("Asha", "9000000001", "B+", "Kochi");
		saveLocalUser(me, "Asha", "9000000001", "B+", "Kochi");
		new App_Manager(app()).setDLDTime("9999999999999");
		String ben = registerOnServer("Ben", "9000000002", "O+", "Kochi");
		open(MainActivity.class);
		UserFunctions f = new UserFunctions();
		// Of the four requests, only the first matches Asha's B+ group and Kochi and comes from
		// someone else; poll() expects exactly one, so the A+, Thrissur and own requests must not
		// notify.
		f.sendRequest(ben, "Kochi", "City Hospital", "Need B+ today", "B+", "0");
		f.sendRequest(ben, "Kochi", "Other Hospital", "Need A+", "A+", "0");
		f.sendRequest(ben, "Thrissur", "Other Hospital", "Need B+ there", "B+", "0");
		f.sendRequest(me, "Kochi", "My Hospital", "Mine", "B+", "0");
		Notification n = poll();
		assertEquals("Ben", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Need B+ today", n.extras.getString(Notification.EXTRA_TEXT));
		// Opening the tapped intent clears the notification and forwards to the request details,
		// which fill in once their data loads.
		MainActivity m = open(MainActivity.class, tap(n));
		assertTrue(shadowOf(nm()).getAllNotifications().isEmpty());
		Rcv_Request_Details d = follow(m, Rcv_Request_Details.class);
		waitFor(() -> !text(d, R.id.txtName).isEmpty());
		assertEquals("Ben", text(d, R.id.txtName));
		assertEquals("City Hospital", text(d, R.id.txtHospital));
		assertEquals("B+", text(d, R.id.txtBGNeeded));
		assertEquals("Need B+ today", text(d, R.id.txtMessage));
	}

	@Test
	public void adminNotificationOpensItsScreen() throws Exception {
		saveLocalUser(registerOnServer("Asha", "9000000001", "B+", "Kochi"), "Asha", "9000000001", "B+", "Kochi");
		open(MainActivity.class);
		// No request was sent here, so the single notification is the admin message.
		Notification n = poll();
		assertEquals("Thank you", n.extras.getString(Notification.EXTRA_TEXT));
		// Its tap opens Donor_Admin_Notification directly, showing the full message and clearing
		// the notification.
		Donor_Admin_Notification d = open(Donor_Admin_Notification.class, tap(n));
		assertEquals("Thank you", text(d, R.id.txtSubject));
		assertEquals("Thank you donors for a record month.", text(d, R.id.txtMessage));
		assertEquals("2015-02-01", text(d, R.id.txtDate));
		assertTrue(shadowOf(nm()).getAllNotifications().isEmpty());
	}
}
