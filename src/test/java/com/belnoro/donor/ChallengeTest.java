/*
 * Runs the blood-drive feed screen end to end for a user registered on the server. feed() opens
 * the main screen, taps its drive button and follows into Challenge_List, and the tests save posts
 * through UserFunctions before reading them back. Rows are built with the list adapter's getView,
 * so their text, like counts and button state can be read without scrolling. The main screen
 * opened by feed() stays in a field, so the second test can check its counter after the feed and
 * the post form have moved on.
 */
package com.belnoro.donor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belnoro.donor.library.UserFunctions;
import com.privelor.R;

import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChallengeTest extends AppTest {
	String me;
	/**
	 * Set by feed(); postedDriveShowsInFeedAndCounter reads this screen's last flip digit at the
	 * end.
	 */
	MainActivity main;

	Challenge_List feed() throws Exception {
		main = open(MainActivity.class);
		main.findViewById(R.id.btnDrive).performClick();
		Challenge_List c = follow(main, Challenge_List.class);
		// Waits for the adapter to exist, because rows() and row() call getAdapter() and would
		// fail on null.
		waitFor(() -> c.list.getAdapter() != null);
		return c;
	}

	@Before
	public void signIn() throws Exception {
		me = registerOnServer("Ravi", "9800000001", "A+", "Kochi");
		saveLocalUser(me, "Ravi", "9800000001", "A+", "Kochi");
	}

	static int rows(Challenge_List c) {
		// Footer views are counted in the adapter, so they are subtracted: a first page of 10
		// posts plus the load-more footer reads as 10.
		return c.list.getAdapter().getCount() - c.list.getFooterViewsCount();
	}

	static View row(Challenge_List c, int i) {
		return c.list.getAdapter().getView(i, null, c.list);
	}

	static String s(View v, int... ids) {
		String t = "";
		for (int id : ids) {
			// Joins the texts with "|" and no leading separator, so the subject and BDID ids give
			// "Bob|#BD11".
			t += (t.isEmpty() ? "" : "|") + ((TextView) v.findViewById(id)).getText();
		}
		return t;
	}

	static void menu(Challenge_List c, int id, int n) {
		shadowOf(c).clickMenuItem(id);
		// Waits until the reloaded list has exactly n rows.
		waitFor(() -> rows(c) == n);
	}

	static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void feedPagesLikesSharesAndPopups() throws Exception {
		String bob = registerOnServer("Bob", "9800000002", "O+", "Kochi");
		UserFunctions u = new UserFunctions();
		u.saveChallenge("City Hospital", "Kochi", "3", "My first drive", "", "", me);
		// Ten 1-unit posts by Bob are saved after Ravi's single 3-unit post, so newest-first they
		// fill the first page of 10 and push Ravi's post to the second page.
		for (int i = 1; i <= 10; i++) {
			u.saveChallenge("Lakeshore", "Kochi", "1", "Drive " + i, "", "", bob);
		}
		Challenge_List c = feed();
		assertEquals(10, rows(c));
		assertEquals(View.VISIBLE, c.btnLoadMore.getVisibility());
		// The units button shows the signed-in user's total, Ravi's 3, not Bob's 10.
		assertEquals("3", c.btnUnits.getText().toString());
		// Newest first: the 11th saved post carries #BD11 and has no likes.
		assertEquals("Bob|#BD11|Drive 10|0 like", s(row(c, 0), R.id.txtSubject, R.id.txtBDID, R.id.txtDescription, R.id.txtLikes));
		c.btnLoadMore.performClick();
		waitFor(() -> rows(c) == 11);
		assertEquals("Ravi|#BD1|My first drive", s(row(c, 10), R.id.txtSubject, R.id.txtBDID, R.id.txtDescription));
		c.btnLoadMore.performClick();
		// A third page has nothing, so only a toast appears and the count stays at 11.
		waitFor(() -> "Sorry!\nNo more record".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, rows(c));
		// The my-posts filter leaves Ravi's one post; all-posts reloads the first page of 10.
		menu(c, R.id.action_mypost, 1);
		assertEquals("Ravi", s(row(c, 0), R.id.txtSubject));
		menu(c, R.id.action_allpost, 10);

		View r = row(c, 0);
		r.findViewById(R.id.btnLike).performClick();
		assertEquals("1 like", s(r, R.id.txtLikes));
		assertFalse(r.findViewById(R.id.btnLike).isEnabled());
		// A rebuilt row and a reloaded feed must keep the count and the disabled red-thumb button,
		// so the like has to persist beyond the view that was clicked.
		r = row(c, 0);
		assertEquals("1 like", s(r, R.id.txtLikes));
		assertFalse(r.findViewById(R.id.btnLike).isEnabled());
		menu(c, R.id.action_allpost, 10);
		r = row(c, 0);
		assertEquals("1 like", s(r, R.id.txtLikes));
		assertFalse(r.findViewById(R.id.btnLike).isEnabled());
		assertEquals(R.drawable.thumb_like_red, shadowOf(((ImageButton) r.findViewById(R.id.btnLike)).getDrawable()).getCreatedFromResId());

		r.findViewById(R.id.btnShare).performClick();
		Intent share = started(c);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The shared text links to cid=11, the same post shown as #BD11.
		assertEquals("https://m.bloodapp.example/donorpost.aspx?cid=11",
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		r.findViewById(R.id.img).performClick();
		// Bob's profile totals follow from the seed: ten posts of 1 unit give 10 units and 10
		// times.
		assertEquals("Name : Bob|Place : Kochi|Blood Group : O+|Donated Units : 10|Donated Times : 10",
				s(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtName, R.id.txtPlace, R.id.blood_group, R.id.txtUnit, R.id.txtTimes));
		r.performClick();
		assertEquals("Bob|Drive 10", s(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtSubject, R.id.txtDescription));
		c.btnHowItsWork.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txtLink).performClick();
		assertEquals("http://studio.example/", started(c).getDataString());
	}

	@Test
	public void postedDriveShowsInFeedAndCounter() throws Exception {
		Challenge_List c = feed();
		c.btnParticipate.performClick();
		Challenge ch = follow(c, Challenge.class);
		assertEquals("Kochi", ch.txtCity.getText().toString());
		type(ch.txtHospital, "Lakeshore");
		type(ch.txtMessage, "Join us");
		// Units are still empty on this first submit, so the form stays open, the units field is
		// moved off its rest position and the server counter still reads 0.
		ch.btnReg.performClick();
		waitFor(() -> true);
		assertFalse(ch.isFinishing());
		assertNotEquals(0f, ch.txtUnit.getTranslationY(), 0f);
		assertEquals("0", new UserFunctions().getCounterUnit().getString("Unit"));

		ch.btnCapture.performClick();
		Intent cam = shadowOf(ch).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		shadowOf(ch).receiveResult(cam, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The bitmap in the camera result's "data" extra is shown as the same instance.
		assertSame(photo, ((BitmapDrawable) ch.img_profile.getDrawable()).getBitmap());
		type(ch.txtUnit, "2");
		ch.btnReg.performClick();
		waitFor(ch::isFinishing);
		assertEquals("Successfully posted", ShadowToast.getTextOfLatestToast());

		Intent back = shadowOf(ch).peekNextStartedActivity();
		// CLEAR_TOP makes the return bring back the existing feed instead of stacking a new one.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Challenge_List fresh = follow(ch, Challenge_List.class);
		waitFor(() -> fresh.list.getAdapter() != null && rows(fresh) == 1);
		assertEquals("Ravi|Kochi|Join us", s(row(fresh, 0), R.id.txtSubject, R.id.txtPlace, R.id.txtDescription));
		// The new row's post URL must answer with a non-empty body.
		assertTrue(new URL(fresh.results.get(0).getPostUrl()).openStream().readAllBytes().length > 0);
		assertEquals("2", fresh.btnUnits.getText().toString());
		// Advancing the main looper 25 seconds lets the kept main screen refresh its counter,
		// whose last digit then shows the 2 units just posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
		waitFor(() -> "2".equals(text(main, com.brivalor.flipdigit.lib.R.id.widget_flipmeter_spinner_1)));
	}
}
