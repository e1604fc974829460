/*
 * Lets a signed-in donor post a request naming a hospital, a city and a number of units, with an
 * optional message and a camera photo. On start it prefills the city from App_Manager and loads
 * the city suggestions from the server's place list. The post button checks the required fields in
 * order and starts SaveChallenge. SaveChallenge reads the uid and encodes the photo on the UI
 * thread, sends everything through UserFunctions in the background, and on success opens
 * Challenge_List in place of this screen.
 */
package com.belnoro.donor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.privelor.R;
import com.easyandroidanimations.library.BounceAnimation;
import com.belnoro.donor.custom.CustomActivity;
import com.belnoro.donor.library.UserFunctions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Challenge extends CustomActivity {
	/**
	 * Request code that onActivityResult matches to pick out the camera's reply.
	 */
	static final int CAMERA_REQUEST = 1888;
	Context context;
	App_Manager app_Manager;
	EditText txtHospital, txtUnit, txtMessage;
	AutoCompleteTextView txtCity;
	ImageView img_profile, img_profile_edit;
	Button btnCapture, btnReg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.challenge);
		context = this;
		// permitAll lifts the main-thread checks, so getAllPlace below can make its request
		// directly inside onCreate.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		Effects.getInstance().init(this);
		app_Manager = new App_Manager(context);

		txtHospital = (EditText) findViewById(R.id.txtHospital);
		txtCity = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		txtUnit = (EditText) findViewById(R.id.txtUnit);
		txtMessage = (EditText) findViewById(R.id.txtMessage);
		img_profile = (ImageView) findViewById(R.id.img_profile);
		img_profile_edit = (ImageView) findViewById(R.id.img_profile_edit);
		btnCapture = (Button) findViewById(R.id.btnCapture);
		btnReg = (Button) findViewById(R.id.btnReg);

		txtCity.setText(app_Manager.getCityName());
		getAllPlace(1);

		// One listener serves both the capture button and the edit icon over the photo.
		View.OnClickListener capture = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
			}
		};
		btnCapture.setOnClickListener(capture);
		img_profile_edit.setOnClickListener(capture);

		btnReg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String hospital = txtHospital.getText().toString().trim();
				String city = txtCity.getText().toString().trim();
				String unit = txtUnit.getText().toString().trim();
				// Only the first empty required field bounces: with hospital and unit both blank,
				// only the hospital field moves. The message may stay empty.
				if (hospital.equals("")) {
					new BounceAnimation(txtHospital).animate();
				} else if (city.equals("")) {
					new BounceAnimation(txtCity).animate();
				} else if (unit.equals("")) {
					new BounceAnimation(txtUnit).animate();
				} else {
					new SaveChallenge(hospital, city, unit, txtMessage.getText().toString().trim()).execute();
				}
			}
		});
	}

	/**
	 * The adapter is set only when success is 1, and any other reply leaves the field without
	 * suggestions. A reply lacking success or data throws a JSONException that is only logged.
	 */
	private void getAllPlace(int action) {
		try {
			JSONObject json = new UserFunctions().GetAllPlace(action);
			if (json.getInt("success") == 1) {
				JSONArray arr = json.getJSONArray("data");
				ArrayList<String> places = new ArrayList<String>();
				for (int i = 0; i < arr.length(); i++) {
					places.add(arr.getJSONObject(i).getString("Place"));
				}
				txtCity.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, places));
			}
		} catch (JSONException e) {
			V.Log("Error", e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera's "data" extra is a small thumbnail bitmap that replaces the shown photo; a
		// cancelled capture leaves the photo as it was.
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && data != null) {
			Bitmap photo = data.getParcelableExtra("data");
			if (photo != null) {
				img_profile.setImageBitmap(photo);
			}
		}
	}

	private class SaveChallenge extends AsyncTask<String, String, JSONObject> {
		private ProgressDialog pDialog;
		String hospital, city, unit, message, uid, imageName, encodedString;

		private SaveChallenge(String hospital, String city, String unit, String message) {
			super();
			this.hospital = hospital;
			this.city = city;
			this.unit = unit;
			this.message = message;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread, so the image view and preferences are read here
			// rather than in doInBackground.
			uid = app_Manager.getUID();
			// Joins the uid and the current time in milliseconds: uid "42" at 1000 ms gives
			// "42_1000.png".
			imageName = uid + "_" + System.currentTimeMillis() + ".png";
			encodedString = Base64.encodeToString(Register_2nd.toPng(img_profile), Base64.DEFAULT);
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions();
			return userFunction.saveChallenge(hospital, city, unit, message, imageName, encodedString, uid);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			pDialog.dismiss();
			try {
				// A reply without success throws a JSONException that is only logged, leaving the
				// user on this screen with no message.
				if (json.getInt("success") == 1) {
					V.show(context, "Successfully posted");
					Intent intent = new Intent(context, Challenge_List.class);
					// CLEAR_TOP drops any screens above an existing Challenge_List, and finish
					// removes this one, so back does not return to the filled form.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				} else if (json.has("error_msg")) {
					V.show(context, json.getString("error_msg"));
				}
			} catch (JSONException e) {
				V.Log("Error", e.getMessage());
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home, the up arrow that CustomActivity enables, closes the screen with the same slide
		// and sound as back.
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			Effects.getInstance().playSound(1);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		Effects.getInstance().playSound(1);
	}
}
