/*
 * Checks profile editing across Edit_Register and Edit_Register_2nd, both filled in from the
 * registered user. The first test changes only the city and confirms the change reaches the server
 * record and the local donor database, while the blood group stays fixed. The second test checks
 * the first step's validation.
 */
package com.belnoro.donor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import com.belnoro.donor.library.UserFunctions;
import com.privelor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class EditProfileTest extends AppTest {
	@Test
	public void editsPlaceOnServerAndLocally() throws Exception {
		saveLocalUser(registerOnServer("Asha", "9000000001", "B+", "Kochi"), "Asha", "9000000001", "B+", "Kochi");
		MainActivity m = open(MainActivity.class);
		shadowOf(m).clickMenuItem(R.id.action_editprofile);
		Edit_Register e = follow(m, Edit_Register.class);
		assertEquals("Asha", text(e, R.id.user));
		assertEquals("9000000001", text(e, R.id.mobile));
		assertEquals("asha@mail.com", text(e, R.id.email));
		// The blood group cannot be edited: tapping it gives an alert and leaves B+.
		e.findViewById(R.id.blood_group).performClick();
		assertEquals("You can't change blood group", alert());
		assertEquals("B+", text(e, R.id.blood_group));
		e.findViewById(R.id.btnReg).performClick();
		Edit_Register_2nd r = follow(e, Edit_Register_2nd.class);
		assertEquals("01-01-1990", text(r, R.id.txtDOB));
		assertEquals("Red Cross", text(r, R.id.txtOrganization));
		assertEquals("India", text(r, R.id.txtCountry));
		assertEquals("Kerala", text(r, R.id.txtState));
		assertEquals("Kochi", text(r, R.id.txtCity));
		r.findViewById(R.id.txtCity).performClick();
		// Item 1 of the city chooser is expected to be Thrissur.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Thrissur", text(r, R.id.txtCity));
		r.findViewById(R.id.btnReg).performClick();
		waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		JSONObject u = new UserFunctions().getUserDetails("9000000001").getJSONArray("data").getJSONObject(0);
		assertEquals("Thrissur", u.getString("Place"));
		assertEquals("B+", u.getString("BloodGroup"));
		// The local copy is the user row with tuid 1 in the donor database, and it must match the
		// server's new Place.
		Cursor c = r.openOrCreateDatabase("donor", 0, null).rawQuery("select Place from user where tuid=1", null);
		c.moveToFirst();
		assertEquals("Thrissur", c.getString(0));
	}

	@Test
	public void refusesEmptyNameAndInvalidEmail() throws Exception {
		saveLocalUser("1", "Asha", "9000000001", "B+", "Kochi");
		Edit_Register e = open(Edit_Register.class);
		type(e.findViewById(R.id.email), "asha@mail");
		e.findViewById(R.id.btnReg).performClick();
		assertEquals("Invalid email address", alert());
		// With the name blank and the email still invalid, the name error wins, so the name is
		// checked first, and a name that is only a space counts as empty.
		type(e.findViewById(R.id.user), " ");
		e.findViewById(R.id.btnReg).performClick();
		assertEquals("Name can't be empty", alert());
		assertNull(shadowOf(e).getNextStartedActivity());
		type(e.findViewById(R.id.user), "Asha");
		// Mixed case and a hyphen in the domain pass the email check, and step two opens.
		type(e.findViewById(R.id.email), "Asha@Blood-Bank.in");
		e.findViewById(R.id.btnReg).performClick();
		assertEquals(Edit_Register_2nd.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
	}
}
