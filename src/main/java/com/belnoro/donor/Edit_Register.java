/*
 * Lets a registered user edit profile details before moving on to a second step. On create it
 * opens the private SQLite database named donor and reads the user row with tuid '1' into the
 * name, mobile, email and blood group fields, then closes the database. Continue checks the fields
 * in order and passes them as extras to Edit_Register_2nd. Tapping the blood group field only
 * shows a notice that it cannot change.
 */
package com.belnoro.donor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privelor.R;
import com.belnoro.donor.custom.CustomActivity;

public class Edit_Register extends CustomActivity {
	Context context;
	SQLiteDatabase db = null;
	/**
	 * The eight blood group labels shown by pageBlood, indexed by the dialog's item position.
	 */
	final CharSequence[] items = { "A+", "A-", "B+", "B-", "AB+", "AB-", "O+","O-" };
	Button btnContinue, btnSendOTP;
	TextView txtName, txtMobile, txtEmail, txtOTP, txtBloodG;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		context = this;
		db = openOrCreateDatabase("donor", Context.MODE_PRIVATE, null);
		// Replaces the thread policy with one that permits every operation and reports none.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);		
		Effects.getInstance().init(this);
		
		txtName = (TextView) findViewById(R.id.user);
		txtMobile = (TextView) findViewById(R.id.mobile);
		txtEmail = (TextView) findViewById(R.id.email);
		txtBloodG = (TextView) findViewById(R.id.blood_group);
		btnContinue = (Button) findViewById(R.id.btnReg);
		btnSendOTP = (Button) findViewById(R.id.btnSendOTP);
		txtOTP = (TextView) findViewById(R.id.txtOTP);

		// The shared register layout also holds OTP controls; they are hidden on this screen.
		btnSendOTP.setVisibility(View.GONE);
		txtOTP.setVisibility(View.GONE);
		loadData();
		// Closed right after loading; nothing later on this screen reads the database.
		db.close();
		
		btnContinue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pageContinue();
			}
		});		

		txtBloodG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				V.showCustomAlertDialog(context, "Sorry", "You can't change blood group", false);
			}
		});		
	}
	
	/**
	 * Checks run in order and only the first failure is reported, e.g. an empty name together with
	 * a bad email shows just the name dialog.
	 */
	protected void pageContinue() {
		String name = txtName.getText().toString().trim();
		String mobile = txtMobile.getText().toString().trim();
		String email = txtEmail.getText().toString().trim();
		String bloodgroup = txtBloodG.getText().toString().trim();
		
		if(name.equals("")) {
			V.showCustomAlertDialog(context, "Name", "Name can't be empty", false);
		} else if(mobile.equals("")) {
			V.showCustomAlertDialog(context, "Mobile", "Mobile number can't be empty", false);
		} else if(email.equals("")) {
			V.showCustomAlertDialog(context, "Email", "Email can't be empty", false);
		} else if(!email.matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}")) {
			V.showCustomAlertDialog(context, "Email", "Invalid email address", false);
		} else if(bloodgroup.equals("")) {
			V.showCustomAlertDialog(context, "Blood group", "Please select a blood group", false);
		} else {
			Intent intent = new Intent(context, Edit_Register_2nd.class);
			intent.putExtra("name", name);
			intent.putExtra("mobile", mobile);
			intent.putExtra("email", email);
			intent.putExtra("bloodgroup", bloodgroup);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);			
		}
	}

	/**
	 * Lists the blood group labels in a dialog and writes the chosen one into txtBloodG.
	 */
	protected void pageBlood() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose Blood Group");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				txtBloodG.setText(""+items[item]);
			}
		});
		builder.show();
	}
	
	/**
	 * Only the first matching row is used. Any exception, such as a missing table or column, is
	 * swallowed and leaves the fields as they were.
	 */
	private void loadData() {
		try {
			Cursor c = db.rawQuery("select * from user where tuid='1'", null);
			if (c.getCount() > 0) {
				if (c.moveToFirst()) {
					txtName.setText(c.getString(c.getColumnIndex("Name")));
					txtMobile.setText(c.getString(c.getColumnIndex("Mobile")));
					txtEmail.setText(c.getString(c.getColumnIndex("Email")));
					txtBloodG.setText(c.getString(c.getColumnIndex("BloodGroup")));
				}
			}
			c.close();
		} catch (Exception e) {
		}
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			Effects.getInstance().playSound(1);
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
		Effects.getInstance().playSound(1);
	}	
}
