/*
 * Tests the main screen. main() registers Asha on the server with a chosen place but stores Kochi
 * locally, opens MainActivity and waits for the blood-group list. The tests compare the place
 * shown with the place that reaches the server, and check the donor totals, the flip counter, the
 * hint dialog and the buttons scaling in. They also cover the polling threads' lifetime, share,
 * rating, the about links and the avatar. The Geo shadow replaces Geocoder in the one test that
 * sets a GPS fix.
 */
package com.belnoro.donor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.*;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.belnoro.donor.library.UserFunctions;
import com.privelor.R;

import java.io.ByteArrayOutputStream;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

public class MainScreenTest extends AppTest {
	/**
	 * Returns one address with locality Mysuru for any coordinates, so the test's GPS fix resolves
	 * to that city.
	 */
	@Implements(Geocoder.class)
	public static class Geo {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			Address a = new Address(Locale.US);
			a.setLocality("Mysuru");
			return Arrays.asList(a);
		}
	}

	String uid;

	MainActivity main(String serverPlace) throws Exception {
		uid = registerOnServer("Asha", "9000000001", "B+", serverPlace);
		saveLocalUser(uid, "Asha", "9000000001", "B+", "Kochi");
		MainActivity a = slowly("the main screen", () -> open(MainActivity.class));
		waitFor(() -> a.list.getAdapter() != null);
		return a;
	}

	/**
	 * Reads Asha's place back from the server record.
	 */
	static String place() throws Exception {
		return new UserFunctions().getUserDetails("9000000001").getJSONArray("data").getJSONObject(0).getString("Place");
	}

	@Test
	@Config(shadows = Geo.class)
	public void showsTotalsTaglineUnitsAndLocationCity() throws Exception {
		String ben = registerOnServer("Ben", "9000000002", "A+", "Kochi");
		UserFunctions f = new UserFunctions();
		// These units, 10.5 and 2.2, add up to 12.7.
		f.saveChallenge("City Hospital", "Kochi", "10.5", "", "", "", ben);
		f.saveChallenge("City Hospital", "Kochi", "2.2", "", "", "", registerOnServer("Cara", "9000000003", "B+", "Thrissur"));
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(12.3);
		loc.setLongitude(76.6);
		shadowOf(app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
		MainActivity a = main("Kochi");
		ListView list = a.findViewById(R.id.lstList);
		// Eight rows, one per blood group; row 2 is B+, with Asha and Cara.
		assertEquals(8, list.getAdapter().getCount());
		View b = list.getAdapter().getView(2, null, list);
		assertEquals("2", ((TextView) b.findViewById(R.id.txtBlood_total)).getText().toString());
		assertEquals(R.drawable.b_p, shadowOf(b.findViewById(R.id.imgBloodGroupName).getBackground()).getCreatedFromResId());
		// Ben, Cara and Asha make three donors.
		assertEquals("Total Donors (3)", text(a, R.id.txtTotalDonors));
		assertEquals("Donate blood, save a life.", text(a, R.id.txtMessage));
		int[] ids = { R.id.widget_flipmeter_spinner_100k, R.id.widget_flipmeter_spinner_10k, R.id.widget_flipmeter_spinner_1k,
				R.id.widget_flipmeter_spinner_100, R.id.widget_flipmeter_spinner_10, R.id.widget_flipmeter_spinner_1 };
		// The six flip digits, highest place first, must read 000012, so 12.7 is shown as 12 with
		// the fraction dropped rather than rounded up to 13.
		waitFor(() -> {
			String s = "";
			for (int id : ids) {
				s += text(a, id);
			}
			return s.equals("000012");
		});
		// The GPS city replaces the stored Kochi on screen and is then sent to the server.
		assertEquals("Mysuru", text(a, R.id.txtPlace));
		waitFor(() -> { try { return place().equals("Mysuru"); } catch (Exception e) { return false; } });
	}

	@Test
	public void withoutLocationShowsAndSendsStoredPlaceAndHintGrowsButtons() throws Exception {
		// The server place is Thrissur, the local place is Kochi, and there is no GPS fix, so the
		// local place is shown and overwrites the server value.
		MainActivity a = main("Thrissur");
		assertEquals("Kochi", text(a, R.id.txtPlace));
		waitFor(() -> { try { return place().equals("Kochi"); } catch (Exception e) { return false; } });
		// Dismisses the dialog shown when the screen opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		View find = a.findViewById(R.id.btnFindDonor), drive = a.findViewById(R.id.btnDrive);
		// Both buttons start at scale 0 and reach full size within one second of main-looper time.
		assertEquals(0f, find.getScaleX(), 0f);
		assertEquals(0f, drive.getScaleY(), 0f);
		shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(1f, find.getScaleX(), 0f);
		assertEquals(1f, drive.getScaleY(), 0f);
		// After the local place changes and 15 minutes pass, the screen and the server must pick
		// up Thrissur.
		a.openOrCreateDatabase("donor", 0, null).execSQL("update user set Place=? where tuid=1", new Object[] { "Thrissur" });
		shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofMinutes(15));
		waitFor(() -> text(a, R.id.txtPlace).equals("Thrissur"));
		waitFor(() -> { try { return place().equals("Thrissur"); } catch (Exception e) { return false; } });
	}

	@Test
	public void closingMainScreenEndsItsPollingThreads() throws Exception {
		saveLocalUser(registerOnServer("Asha", "9000000001", "B+", "Kochi"), "Asha", "9000000001", "B+", "Kochi");
		// Threads that existed before setup are ignored, so only those the main screen starts are
		// counted, and exactly two are named HandlerThread.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		List<Thread> polls = new ArrayList<>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && t.getName().equals("HandlerThread")) {
				polls.add(t);
			}
		}
		assertEquals(2, polls.size());
		// Destroying the activity must end each of them within 5 seconds.
		main.destroy();
		for (Thread t : polls) {
			t.join(5000);
			assertFalse(t.isAlive());
		}
	}

	@Test
	public void shareNeedsWhatsApp() throws Exception {
		MainActivity a = main("Kochi");
		a.findViewById(R.id.btnShare).performClick();
		// Without the required package installed, the share button only shows a toast and starts
		// nothing.
		assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		PackageInfo p = new PackageInfo();
		p.packageName = "com.whatsapp";
		shadowOf(a.getPackageManager()).installPackage(p);
		a.findViewById(R.id.btnShare).performClick();
		Intent c = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, c.getAction());
		// The chooser wraps a SEND intent pinned to that package, carrying the store link as text
		// and the tagline as subject.
		Intent send = c.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.whatsapp", send.getPackage());
		assertEquals("https://play.google.com/store/apps/details?id=com.privelor&hl=en", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Donate blood, save a life."));
	}

	@Test
	public void rateShowsStoredStarsAndTapSavesNewOnes() throws Exception {
		MainActivity a = main("Kochi");
		// The rating is saved after the screen opens, so it must be fetched when the dialog opens.
		new UserFunctions().saveRating("4", uid);
		slowly("the rating dialog", () -> shadowOf(a).clickMenuItem(R.id.action_rate));
		RatingBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar1);
		waitFor(() -> bar.getRating() == 4f);
		// The bar is given a 500 px width so that the touch at x 230 maps to a rating; the tap
		// must set 3 and save it to the server.
		bar.layout(0, 0, 500, 50);
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 230, 10, 0));
		assertEquals(3f, bar.getRating(), 0f);
		waitFor(() -> "3".equals(new UserFunctions().GetMyRating(uid).optString("Rating")));
	}

	@Test
	public void aboutOpensBrowserAndMailChooser() throws Exception {
		MainActivity a = main("Kochi");
		shadowOf(a).clickMenuItem(R.id.action_aboutus);
		ShadowDialog.getLatestDialog().findViewById(R.id.txtLink).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://appmaker.example/", web.getDataString());
		ShadowDialog.getLatestDialog().findViewById(R.id.txtInfo).performClick();
		// The info text opens a chooser wrapping an RFC 822 mail intent.
		Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("info@appmaker.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void avatarOpensProfile() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		MainActivity a = main("Kochi");
		SQLiteDatabase db = a.openOrCreateDatabase("donor", 0, null);
		// A 7 by 5 PNG stored in the local user row must appear, 7 pixels wide, on the profile
		// opened from the action-bar avatar.
		db.execSQL("update user set image=? where tuid=1", new Object[] { png.toByteArray() });
		a.getActionBar().getCustomView().findViewById(R.id.imgUser).performClick();
		User_Profile p = follow(a, User_Profile.class);
		assertEquals("Asha", text(p, R.id.txtName));
		assertEquals("Kochi", text(p, R.id.txtPlace));
		assertEquals("B+", text(p, R.id.blood_group));
		assertEquals(7, ((BitmapDrawable) ((ImageView) p.findViewById(R.id.imageView_round)).getDrawable()).getBitmap().getWidth());
	}
}
