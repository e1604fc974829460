/*
 * Collects a new user's name, mobile, email and blood group, and checks the mobile number with a
 * one-time code sent by SMS. Tapping Send OTP stores a fresh four-digit code in OTPpass and texts
 * it through V.sendLongSMS. Typing exactly four characters into the code field runs the progress
 * task. After a short wait, that task compares the code with OTPpass, marks the result, and locks
 * the number on a match. pageContinue checks every field in a fixed order and only then passes
 * them to Register_2nd. pageBlood fills the blood group from a fixed list.
 */
package com.belnoro.donor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privelor.R;
import com.belnoro.donor.custom.CustomActivity;

import java.security.SecureRandom;
import java.util.Locale;

public class Register extends CustomActivity {
	Button btnContinue, btnSendOTP;
	Context context;
	/**
	 * Holds the last code sent. It starts empty, each Send OTP tap replaces it, and both
	 * pageContinue and the progress task compare against it.
	 */
	String OTPpass = "";
	TextView txtName, txtMobile, txtEmail, txtBloodG, txtOTP;

	/**
	 * The eight choices offered by pageBlood; a dialog's which index picks directly from this
	 * array.
	 */
	final CharSequence[] items = { "A+", "A-", "B+", "B-", "AB+", "AB-", "O+",
			"O-" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		context = this;
		// The thread policy is relaxed to permit all operations on the main thread, where the Send
		// OTP click calls V.sendLongSMS.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		txtName = (TextView) findViewById(R.id.user);
		txtMobile = (TextView) findViewById(R.id.mobile);
		txtEmail = (TextView) findViewById(R.id.email);
		txtBloodG = (TextView) findViewById(R.id.blood_group);
		btnContinue = (Button) findViewById(R.id.btnReg);
		btnSendOTP = (Button) findViewById(R.id.btnSendOTP);
		txtOTP = (TextView) findViewById(R.id.txtOTP);

		btnContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pageContinue();

			}
		});

		txtBloodG.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pageBlood();
			}
		});

		btnSendOTP.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed first, so a number of only spaces counts as empty.
				if (txtMobile.getText().toString().trim().equals("")) {
					V.showCustomAlertDialog(context, "Mobile",
							"Mobile number can't be empty", false);
				} else {
					// Cleared first so the new code replaces the old one. Without it, a second tap
					// would give an eight-digit string that no four-digit entry can match.
					OTPpass = "";
					SecureRandom r = new SecureRandom();
					// Four draws of nextInt(9), each a digit from 0 to 8, are joined as text. For
					// example, draws of 3, 0, 7 and 1 give "3071".
					for (int i = 0; i < 4; i++) {
						OTPpass += r.nextInt(9);
					}
					new V.progress(context, 60, "Sending OTP").execute();
					String message = "Donor mobile App\n OTP : " + OTPpass;
					V.sendLongSMS(txtMobile.getText().toString(), message);
					// Resets the icon to the plain one, dropping any accept or cancel mark from an
					// earlier check. It also empties the field for the new code, and that setText
					// fires afterTextChanged with length 0, which does nothing.
					txtOTP.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_pwd, 0, 0, 0);
					txtOTP.setText("");

				}

			}
		});

		txtOTP.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Verify once four digits are entered, reset on overflow
				String text = txtOTP.getText().toString().toLowerCase(Locale.getDefault());
				int length = text.length();
				// Exactly four characters start one check. A fifth character clears the field,
				// which re-enters this listener with length 0, so the user starts over.
				if (length == 4) {
					new progress().execute();
				}
				if (length > 4) {
					txtOTP.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

	/**
	 * Validation stops at the first failing field and shows one dialog for it. Order: name,
	 * mobile, empty code, wrong code, empty email, email format, blood group. The empty-code check
	 * comes before the equality check because OTPpass starts as "", so an empty field must not
	 * reach that comparison before any code is sent.
	 */
	protected void pageContinue() {
		String name = txtName.getText().toString().trim();
		String mobile = txtMobile.getText().toString().trim();
		String email = txtEmail.getText().toString().trim();
		String bloodgroup = txtBloodG.getText().toString().trim();

		String otp = txtOTP.getText().toString();

		if (name.equals("")) {

			V.showCustomAlertDialog(context, "Name", "Name can't be empty", false);
		} else if (mobile.equals("")) {

			V.showCustomAlertDialog(context, "Mobile",
					"Mobile number can't be empty", false);
		}

		else if (otp.equals("")) {

			V.showCustomAlertDialog(context, "OTP", "OTP can't be empty", false);
		} else if (!otp.equals(OTPpass)) {

			V.showCustomAlertDialog(context, "OTP",
					"Please Enter Correct OTP number", false);
		}

		else if (email.equals("")) {
			V.showCustomAlertDialog(context, "Email", "Email can't be empty",
					false);

		}

		else if (!email.matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}")) {
			V.showCustomAlertDialog(context, "Email", "Invalid email address",
					false);

		}
		else if (bloodgroup.equals("")) {
			V.showCustomAlertDialog(context, "Blood group",
					"Please select a blood group", false);
		}

		else {
			// Register_2nd receives the four trimmed values under the keys "name", "mobile",
			// "email" and "bloodgroup".
			Intent intent = new Intent(context, Register_2nd.class);

			intent.putExtra("name", name);
			intent.putExtra("mobile", mobile);
			intent.putExtra("email", email);
			intent.putExtra("bloodgroup", bloodgroup);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

		}

	}

	/**
	 * Picking an entry writes items[which] into the blood group field. For example, which 4 gives
	 * "AB+".
	 */
	protected void pageBlood() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose Blood Group");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Show the chosen blood group
				txtBloodG.setText("" + items[which]);
			}
		});
		builder.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home finishes with the reverse slide and plays sound 1, then still returns the parent's
		// result.
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			Effects.getInstance().playSound(1);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		Effects.getInstance().playSound(1);
	}

	/**
	 * Checks the typed code after a pause. A non-cancelable dialog shows while doInBackground
	 * sleeps 1.5 seconds off the main thread. onPostExecute then dismisses it and compares the
	 * field with OTPpass. A match shows the accept mark and disables the mobile field, the code
	 * field and Send OTP, so the checked number can no longer change. A mismatch shows the cancel
	 * mark and leaves everything editable for another try.
	 */
	private class progress extends AsyncTask<String, String, String> {

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {

			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			pDialog.dismiss();
			String text = txtOTP.getText().toString().toLowerCase(Locale.getDefault());
			if (text.equals(OTPpass)) {
				txtOTP.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_pwd, 0, R.drawable.accept, 0);
				txtMobile.setEnabled(false);
				txtOTP.setEnabled(false);
				btnSendOTP.setEnabled(false);
			} else {
				txtOTP.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_pwd, 0, R.drawable.cancel, 0);
			}
		}

	}
}
