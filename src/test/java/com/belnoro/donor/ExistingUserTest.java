/*
 * Walks a returning user through Existing_User, which is reached from Welcome: look up a mobile
 * number on the server, send an OTP by SMS, then enter it to finish. @Before registers the server
 * user and follows MainActivity into Welcome, so each test starts on the lookup form.
 */
package com.belnoro.donor;

import static com.belnoro.donor.SignUpTest.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.telephony.SmsManager;
import android.view.View;

import com.privelor.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;
import org.robolectric.shadows.ShadowToast;

public class ExistingUserTest extends AppTest {
	Existing_User ex;

	@Before
	public void openFromWelcome() throws Exception {
		registerOnServer("Ravi", "9811111111", "B+", "Kochi");
		Welcome welcome = follow(open(MainActivity.class), Welcome.class);
		welcome.findViewById(R.id.btnExisting).performClick();
		ex = follow(welcome, Existing_User.class);
	}

	@Test
	public void lookupOtpAndFinish() {
		type(ex.txtMobile, "9811111111");
		ex.btnLookup.performClick();
		waitFor(() -> ex.btnSendOTP.getVisibility() == View.VISIBLE);
		assertEquals("Ravi(Kochi)", text(ex, R.id.txtName));
		ex.btnSendOTP.performClick();
		TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		// The SMS goes to the number with a 0 put in front.
		assertEquals("09811111111", sms.getDestinationAddress());
		String body = String.join("", sms.getParts());
		type(ex.txtPassword, "9999");
		ex.btnFinish.performClick();
		assertEquals("OTP dos'nt match", alert());
		// The OTP is the last four characters of the SMS text, and a wrong code only raises an
		// alert.
		type(ex.txtPassword, body.substring(body.length() - 4));
		ex.btnFinish.performClick();
		MainActivity main = follow(ex, MainActivity.class);
		assertFalse(main.isFinishing());
		// Finishing copies the server user into the local user table, with tuid and uid both 1.
		assertEquals("1 1 Ravi 9811111111 B+ Kochi", DatabaseUtils.stringForQuery(db(), "select tuid||' '||uid||' '||Name||' '||Mobile||' '||BloodGroup||' '||Place from user", null));
	}

	@Test
	public void emptyAndUnknownMobileRefused() {
		ex.btnLookup.performClick();
		assertEquals("Mobile number can't be empty", alert());
		type(ex.txtMobile, "9800000000");
		ex.btnLookup.performClick();
		waitFor(() -> "No user found with this mobile number".equals(ShadowToast.getTextOfLatestToast()));
		// An unknown number keeps the OTP button hidden and the name blank.
		assertEquals(View.GONE, ex.btnSendOTP.getVisibility());
		assertEquals("", text(ex, R.id.txtName));
	}
}
