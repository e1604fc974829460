/*
 * Tests the donor search. findDonor() registers Ravi and stores him locally, opens MainActivity
 * and follows its find button into Find_Donor, then waits for the blood-group list. Tapping a
 * group row opens a request dialog. A complete request is sent by SMS, stored on the server and
 * followed by Contact_List_After_Find. A group with no donors or a request with no hospital stops
 * the flow. The helpers read text from rows built by the adapter and pick chooser items by their
 * label.
 */
package com.belnoro.donor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnoro.donor.library.UserFunctions;
import com.privelor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FindDonorTest extends AppTest {
	Find_Donor findDonor() throws Exception {
		saveLocalUser(registerOnServer("Ravi", "9800000001", "A+", "Kochi"), "Ravi", "9800000001", "A+", "Kochi");
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.btnFindDonor).performClick();
		Find_Donor f = follow(main, Find_Donor.class);
		waitFor(() -> f.list.getAdapter() != null);
		return f;
	}

	static String s(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static View row(ListView l, int i) {
		return l.getAdapter().getView(i, null, l);
	}

	/**
	 * Finds the label's index among the chooser items; a label that isn't there gives -1.
	 */
	static void pick(View v, String place) {
		v.performClick();
		var chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		chooser.clickOnItem(java.util.Arrays.asList(chooser.getItems()).indexOf(place));
	}

	@Test
	public void asksDonorsOfTheGroupAndListsThem() throws Exception {
		registerOnServer("Asha", "9800000002", "A+", "Kochi");
		registerOnServer("Binu", "9800000003", "A+", "Kochi");
		Find_Donor f = findDonor();
		assertEquals("Kochi", text(f, R.id.txtPlace));
		// Ravi, Asha and Binu make three A+ donors in Kochi, which both the total and row 0 show.
		assertEquals("3", text(f, R.id.txtTotal));
		assertEquals("3", s(row(f.list, 0), R.id.txtBlood_total));
		f.list.performItemClick(row(f.list, 0), 0, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		type(d.findViewById(R.id.txtSubject), "City Hospital");
		pick(d.findViewById(R.id.txtPlace), "Kochi");
		// Ticking chk makes lvText visible before rdo_10 is chosen.
		d.findViewById(R.id.chk).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.lvText).getVisibility());
		d.findViewById(R.id.rdo_10).performClick();
		d.findViewById(R.id.btnOk).performClick();
		waitFor(f::isFinishing);
		assertEquals("Successfully Send", ShadowToast.getTextOfLatestToast());
		String msg = "Emergency!\nDonor needed for the blood group A+\nCity Hospital\nin Kochi.";
		var sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		// The last SMS goes to Binu, the last registered A+ donor, with a 0 in front and a trailer
		// added to the message.
		assertEquals("09800000003", sms.getDestinationAddress());
		assertEquals(msg + "\nvia Donor Mobile App.", String.join("", sms.getParts()));
		// Ravi's request is stored under uid 1 with the message as sent, without the trailer.
		JSONObject req = new UserFunctions().GetSntRequestDetails("1");
		assertEquals("City Hospital|Kochi|A+|" + msg, req.getString("Subject") + "|" + req.getString("Place") + "|"
				+ req.getString("BloodGroup") + "|" + req.getString("Message"));

		Contact_List_After_Find c = slowly("Contact_List_After_Find", () -> follow(f, Contact_List_After_Find.class));
		waitFor(() -> c.list.getAdapter() != null);
		// The contact list holds two of the three A+ donors, with Binu in row 1.
		assertEquals(2, c.list.getAdapter().getCount());
		View r = row(c.list, 1);
		assertEquals("Binu 9800000003", s(r, R.id.txtName) + " " + s(r, R.id.txtMobile));
		r.findViewById(R.id.btnCall).performClick();
		Intent call = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:9800000003", call.getAction() + " " + call.getData());
		r.findViewById(R.id.btnMessage).performClick();
		Intent sms2 = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO + " smsto:9800000003", sms2.getAction() + " " + sms2.getData());
	}

	@Test
	public void emptyGroupAndEmptyHospitalAreRefused() throws Exception {
		registerOnServer("Asha", "9800000002", "B+", "Thrissur");
		Find_Donor f = findDonor();
		// After switching the place to Thrissur, the total becomes 1, for Asha, who is B+.
		pick(f.txtPlace, "Thrissur");
		waitFor(() -> "1".equals(text(f, R.id.txtTotal)));
		assertEquals("Thrissur", text(f, R.id.txtPlace));
		// Row 0, the A+ group, has no donor in Thrissur, so a sorry dialog opens instead of the
		// request form.
		f.list.performItemClick(row(f.list, 0), 0, 0);
		Dialog sorry = ShadowDialog.getLatestDialog();
		assertEquals("Sorry: There is no any donors with A+", s(sorry.getWindow().getDecorView(), R.id.txtTitle) + ": "
				+ s(sorry.getWindow().getDecorView(), R.id.txtMessage));

		// Row 2 is the B+ group, which has Asha.
		f.list.performItemClick(row(f.list, 2), 2, 2);
		Dialog d = ShadowDialog.getLatestDialog();
		pick(d.findViewById(R.id.txtPlace), "Thrissur");
		// With no hospital typed, the dialog must stay open, the subject field is moved, and no
		// request is saved.
		d.findViewById(R.id.btnOk).performClick();
		waitFor(() -> true);
		assertTrue(d.isShowing());
		assertNotEquals(0f, d.findViewById(R.id.txtSubject).getTranslationY(), 0f);
		assertFalse(f.isFinishing());
		assertEquals(0, new UserFunctions().SntRequest(f.app_Manager.getUID()).getJSONArray("data").length());
	}
}
