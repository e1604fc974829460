package com.belnoro.donor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.SmsManager;
import android.view.View;

import com.belnoro.donor.library.UserFunctions;
import com.privelor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;

public class SignUpTest extends AppTest {
	@Test
	public void newDonorSignsUp() throws Exception {
		Register reg = register();
		String otp = sendOtp(reg, "9876543210");
		type(reg.txtOTP, otp);
		waitFor(() -> !reg.txtMobile.isEnabled());
		assertEquals(R.drawable.accept, shadowOf(reg.txtOTP.getCompoundDrawables()[2]).getCreatedFromResId());
		type(reg.txtEmail, "anna@mail.com");
		pick(reg.txtBloodG, 7);
		reg.btnContinue.performClick();
		Register_2nd reg2 = follow(reg, Register_2nd.class);
		reg2.txtDOB.performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(1990, 7, 15);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(reg2, R.id.txtDOB).equals("15-08-1990"));
		pick(reg2.txtOrganization, 0);
		pick(reg2.txtCountry, 0);
		pick(reg2.txtState, 0);
		pick(reg2.txtCity, 1);
		reg2.btnReg.performClick();
		waitFor(() -> shadowOf(reg2).peekNextStartedActivity() != null);
		JSONObject user = new UserFunctions().getUserDetails("9876543210").getJSONArray("data").getJSONObject(0);
		assertEquals("Anna O- 15-08-1990 Red Cross Thrissur", user.getString("Name") + " " + user.getString("BloodGroup")
				+ " " + user.getString("DOB") + " " + user.getString("Organization") + " " + user.getString("Place"));
		assertEquals("1 1 Anna O- Thrissur", DatabaseUtils.stringForQuery(db(), "select tuid||' '||uid||' '||Name||' '||BloodGroup||' '||Place from user", null));
		MainActivity main = follow(reg2, MainActivity.class);
		waitFor(() -> main.list.getAdapter() != null);
		assertEquals("Total Donors (1)", text(main, R.id.txtTotalDonors));
	}

	@Test
	public void wrongOtpEmptyFieldsAndTakenMobileRefused() throws Exception {
		registerOnServer("Ravi", "9811111111", "B+", "Kochi");
		Register reg = register();
		String otp = sendOtp(reg, "9811111111");
		type(reg.txtOTP, "9999");
		reg.btnContinue.performClick();
		assertEquals("Please Enter Correct OTP number", alert());
		waitFor(() -> reg.txtOTP.getCompoundDrawables()[2] != null);
		assertEquals(R.drawable.cancel, shadowOf(reg.txtOTP.getCompoundDrawables()[2]).getCreatedFromResId());
		assertTrue(reg.txtMobile.isEnabled());
		type(reg.txtOTP, otp);
		waitFor(() -> !reg.txtMobile.isEnabled());
		type(reg.txtEmail, "Anna@Blood-Bank.in");
		pick(reg.txtBloodG, 0);
		reg.btnContinue.performClick();
		Register_2nd reg2 = follow(reg, Register_2nd.class);
		reg2.btnReg.performClick();
		assertEquals("Date of birth can't be empty", alert());
		type(reg2.txtDOB, "15-08-1990");
		reg2.btnReg.performClick();
		assertEquals("Please select a city", alert());
		type(reg2.txtCity, "Kochi");
		reg2.btnReg.performClick();
		waitFor(() -> "Mobile number already registered".equals(alert()));
		assertEquals(0, DatabaseUtils.queryNumEntries(db(), "user"));
		assertNull(shadowOf(reg2).peekNextStartedActivity());
	}

	static Register register() {
		Welcome welcome = follow(open(MainActivity.class), Welcome.class);
		welcome.findViewById(R.id.btnNew).performClick();
		return follow(welcome, Register.class);
	}

	static String sendOtp(Register reg, String mobile) {
		type(reg.txtName, "Anna");
		type(reg.txtMobile, mobile);
		reg.btnSendOTP.performClick();
		TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals(mobile, sms.getDestinationAddress());
		String body = String.join("", sms.getParts());
		return body.substring(body.length() - 4);
	}

	static void pick(View field, int item) {
		field.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	static SQLiteDatabase db() {
		return app().openOrCreateDatabase("donor", 0, null);
	}
}
