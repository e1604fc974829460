package com.belnoro.donor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnoro.donor.library.UserFunctions;
import com.privelor.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RequestsTest extends AppTest {
	MainActivity main;

	@Before
	public void requests() throws Exception {
		String me = registerOnServer("Ravi", "9800000001", "A+", "Kochi");
		String asha = registerOnServer("Asha", "9800000002", "B+", "Kochi");
		UserFunctions u = new UserFunctions();
		u.sendRequest(me, "Kochi", "City Hospital", "Need A+ for my father", "A+", "0");
		u.sendRequest(asha, "Kochi", "Lakeshore", "Need A+ today", "A+", "0");
		u.sendRequest(asha, "Thrissur", "Jubilee", "Need A+ there", "A+", "0");
		u.sendRequest(asha, "Kochi", "Lakeshore", "Need O+ today", "O+", "0");
		saveLocalUser(me, "Ravi", "9800000001", "A+", "Kochi");
		main = open(MainActivity.class);
	}

	static String row(ListView l, int i) {
		View v = l.getAdapter().getView(i, null, l);
		return s(v, R.id.txtSubject) + " " + s(v, R.id.txtDescription) + " " + s(v, R.id.txtBloodGroup);
	}

	static String s(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String details(android.app.Activity a) {
		return text(a, R.id.txtName) + "|" + text(a, R.id.txtMobile) + "|" + text(a, R.id.txtHospital) + "|" + text(a, R.id.txtPlace)
				+ "|" + text(a, R.id.txtBGNeeded) + "|" + text(a, R.id.txtMessage);
	}

	@Test
	public void sentRequestsListAndDetails() throws Exception {
		shadowOf(main).clickMenuItem(R.id.action_sentrequest);
		Snt_Request list = slowly("Snt_Request", () -> follow(main, Snt_Request.class));
		waitFor(() -> list.list.getCount() == 1);
		assertEquals("Ravi 9800000001 A+", row(list.list, 0));
		list.list.performItemClick(null, 0, 0);
		Snt_Request_Details d = slowly("Snt_Request_Details", () -> follow(list, Snt_Request_Details.class));
		waitFor(() -> !text(d, R.id.txtName).isEmpty());
		assertEquals("Ravi|9800000001|City Hospital|Kochi|A+|Need A+ for my father", details(d));
	}

	@Test
	public void receivedRequestsOfMyGroupAndPlaceFromOthers() throws Exception {
		shadowOf(main).clickMenuItem(R.id.action_receivedrequest);
		Rcv_Request list = slowly("Rcv_Request", () -> follow(main, Rcv_Request.class));
		waitFor(() -> list.list.getCount() == 1);
		assertEquals("Asha 9800000002 A+", row(list.list, 0));
		list.list.getAdapter().getView(0, null, list.list).findViewById(R.id.img).performClick();
		View p = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("Asha Kochi B+", s(p, R.id.txtName) + " " + s(p, R.id.txtPlace) + " " + s(p, R.id.blood_group));
		list.list.performItemClick(null, 0, 0);
		Rcv_Request_Details d = slowly("Rcv_Request_Details", () -> follow(list, Rcv_Request_Details.class));
		waitFor(() -> !text(d, R.id.txtName).isEmpty());
		assertEquals("Asha|9800000002|Lakeshore|Kochi|A+|Need A+ today", details(d));
		d.findViewById(R.id.btnCall).performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:9800000002", call.getAction() + " " + call.getData());
	}
}
