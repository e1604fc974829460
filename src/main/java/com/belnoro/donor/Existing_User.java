/*
 * Lets a returning user sign in on this device by mobile number. The lookup button fetches the
 * user's record from the server in the getUserDetails task, shows their name, place and photo,
 * then makes the send-OTP button visible. Sending builds a numeric code in OTPpass and texts it to
 * the typed number. The finish button checks the typed code against it and, on a match, SaveData
 * writes the record and the shown photo into the local SQLite table "user", then opens
 * MainActivity as a fresh task. The steps therefore run lookup, send, finish, with each button
 * made visible by the step before it.
 */
package com.belnoro.donor;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.gsm.SmsManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privelor.R;
import com.easyandroidanimations.library.BounceAnimation;
import com.belnoro.donor.custom.CustomActivity;
import com.belnoro.donor.library.UserFunctions;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Existing_User extends CustomActivity {
	
	TextView txtMobile, txtName, txtPassword;
	ImageView imageView_round;
	Button btnLookup,btnSendOTP, btnFinish;
	SQLiteDatabase db = null;
	Context context;
	byte[] imageInByte;
	
	/**
	 * Starts empty; the send handler builds the texted code here and the finish handler requires
	 * an exact match with it.
	 */
	String OTPpass = "";
	
	/**
	 * These fields stay null until a lookup succeeds; getUserDetails.onPostExecute fills them and
	 * SaveData writes them.
	 */
	String uid = null;
	String name = null;
	String mobile = null;
	String email = null;
	String bloodgroup = null;
	String dob = null;
	String organization = null;
	String place = null;
	String imageName = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.existing_user);
		
		context = this;
		// SaveData uses this same handle and closes it on success; onDestroy closes it otherwise.
		db = openOrCreateDatabase("donor", Context.MODE_PRIVATE, null);
		Effects.getInstance().init(this);
		
		btnLookup = (Button) findViewById(R.id.btnLookup);
		btnSendOTP = (Button) findViewById(R.id.btnSendOTP);
		btnFinish = (Button) findViewById(R.id.btnFinish);
		txtMobile = (TextView) findViewById(R.id.txtMobile);
		txtName = (TextView) findViewById(R.id.txtName);
		txtPassword = (TextView) findViewById(R.id.txtOTP);
		imageView_round = (ImageView) findViewById(R.id.imageView_round);
		
		btnLookup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String mobile = txtMobile.getText().toString().trim();
				
				// The value is trimmed first, so a number made only of spaces counts as empty.
				if(mobile.equals("")){
					V.showCustomAlertDialog(context, "Mobile", "Mobile number can't be empty", false);
				}else{
					new getUserDetails(mobile).execute();
				}
			}
		});
		
		btnSendOTP.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				txtPassword.setVisibility(View.VISIBLE);
				btnFinish.setVisibility(View.VISIBLE);
				
				// Append four random digits to the one-time password
				SecureRandom r = new SecureRandom();
				for (int i = 0; i < 4; i++) {
					OTPpass = OTPpass + r.nextInt(9);
				}
				
				String msg = "Donor App\n OTP : "+OTPpass;
				// A "0" is prefixed to the raw, untrimmed field text, so a typed 7123 is texted to
				// 07123.
				sendLongSMS("0"+txtMobile.getText().toString(),msg);
			}
		});
		
		btnFinish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String pass = txtPassword.getText().toString().trim();
				
				if(pass.equals("")){
					new BounceAnimation(txtPassword).animate();
				}else if(!pass.equals(OTPpass)){
					V.showCustomAlertDialog(context, "OTP", "OTP dos'nt match", false);
				}else{
					SaveData();
				}
			}
		});
	}
	
	private void SaveData() {
		// The cast requires the ImageView to hold a BitmapDrawable. It runs before the try, so any
		// other drawable type throws out of the click handler.
		Bitmap bitmap = ((BitmapDrawable) imageView_round.getDrawable())
				.getBitmap();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect; the bytes go into the
		// "image" column as a blob.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		imageInByte = stream.toByteArray();
		
		try {
			ContentValues UserValue = new ContentValues();
			UserValue.put("uid", uid);
			UserValue.put("Name", name);
			// Mobile comes from the text field, which lookup disabled, not from the server record.
			UserValue.put("Mobile", txtMobile.getText().toString());
			UserValue.put("Email", email);
			UserValue.put("BloodGroup", bloodgroup);
			UserValue.put("DOB", dob);
			UserValue.put("Organization", organization);
			UserValue.put("Place", place);
			UserValue.put("image", imageInByte);
			db.insert("user", null, UserValue);
			db.close();
			
			Intent intent = new Intent(context, MainActivity.class);
			// NEW_TASK with CLEAR_TASK drops this screen from the back stack, so Back in
			// MainActivity does not return here.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			
			
		} catch (Exception e) {

		}
	}
	
	/**
	 * Shows a cancelable progress dialog, calls the server off the UI thread, then applies the
	 * result on the UI thread in onPostExecute.
	 */
	private class getUserDetails extends AsyncTask<String, String, JSONObject> {
		private ProgressDialog pDialog;
		String mobile;

		private getUserDetails(String mobile) {
			super();
			this.mobile = mobile;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions();
			JSONObject json = userFunction.getUserDetails(mobile);
			
			return json;

		}

		protected void onPostExecute(JSONObject json) {
			pDialog.dismiss();
			
			try {
				String res = json.getString("success"); 
				
				if(res != null){
				
					// The "success" string is parsed as an int; only 1 counts as found, and any
					// other value shows the server's error_msg.
					if(Integer.parseInt(res) == 1){
						
						JSONArray arr = json.getJSONArray("data");
						// When several records come back, each one overwrites the fields, so the
						// last record wins.
						for(int i=0; i<arr.length(); i++){	
						JSONObject JObj = (JSONObject) arr.get(i);
						uid = JObj.getString("uid");
						name = JObj.getString("Name");
						// This assigns the task's own mobile field, which shadows the activity's,
						// so the activity's mobile field stays null.
						mobile = JObj.getString("Mobile");
						email = JObj.getString("Email");
						bloodgroup = JObj.getString("BloodGroup");
						dob = JObj.getString("DOB");
						organization = JObj.getString("Organization");
						place = JObj.getString("Place");
						imageName = JObj.getString("ImageName");
						
						Log.d("BloodGroup",bloodgroup);
						}
						// The photo URL is UserFunctions.imgURL followed by ImageName, with
						// R.drawable.image shown until it loads or if it fails.
						UrlImageViewHelper.setUrlDrawable(imageView_round, UserFunctions.imgURL+imageName, R.drawable.image);
						txtName.setText(name + "(" + place + ")");
						// Locking the field keeps the looked-up number fixed, since that number is
						// later texted and saved.
						txtMobile.setEnabled(false);
						btnSendOTP.setVisibility(View.VISIBLE);
					}else{
						V.show(context, json.getString("error_msg"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				V.Log("Error", e.getMessage());
			}
		}
	}
	
	/**
	 * divideMessage splits txt into SMS-sized parts, which go out as one multipart message with no
	 * sent or delivery intents; any exception shows "OTP could not be sent".
	 */
	public void sendLongSMS(String phone, String txt) {
		
		Log.d("message body",phone);
		
		try {
			SmsManager smsManager = SmsManager.getDefault();
			ArrayList<String> parts = smsManager.divideMessage(txt);
			
			smsManager.sendMultipartTextMessage(phone, null, parts, null,
					null);
		} catch (Exception e) {
			V.show(context, "OTP could not be sent");
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home button closes the screen with the same slide animation and sound as
		// Back.
		if (item.getItemId() == android.R.id.home) {
	        finish();
	        overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
	        Effects.getInstance().playSound(1);
	    }
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// SaveData closes it on success; on any other way out it is closed here.
		if (db.isOpen()) {
			db.close();
		}
	}

	@Override
	public void onBackPressed() {
    	super.onBackPressed();
    	overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
    	Effects.getInstance().playSound(1);
    }
}
