/*
 * Shows one request, chosen by the "sid" extra. onCreate binds seven text views, then a background
 * task calls GetSntRequestDetails(sid). On the main thread the reply's fields are copied into
 * those views when "success" is 1. Home and back leave with a left slide and sound 1.
 */
package com.belnoro.donor;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.privelor.R;
import com.belnoro.donor.custom.CustomActivity;
import com.belnoro.donor.library.UserFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class Snt_Request_Details extends CustomActivity {
	Context context;
	TextView txtName, txtMobile, txtHospital, txtPlace, txtBloodGroup, txtDate,
			txtMessage;
	Button btnReply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snt_request_details);
		context = this;
		Effects.getInstance().init(this);
		txtName = (TextView) findViewById(R.id.txtName);
		txtMobile = (TextView) findViewById(R.id.txtMobile);
		txtHospital = (TextView) findViewById(R.id.txtHospital);
		txtPlace = (TextView) findViewById(R.id.txtPlace);
		txtBloodGroup = (TextView) findViewById(R.id.txtBGNeeded);
		txtDate = (TextView) findViewById(R.id.txtDate);
		txtMessage = (TextView) findViewById(R.id.txtMessage);
		// getExtras must not be null, so this screen has to be started with a "sid" extra, as
		// Snt_Request does.
		String sid = getIntent().getExtras().getString("sid");
		// The details are fetched off the main thread and shown when they arrive.
		new AsyncTask<String, String, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... args) {
				Log.d("searching all users", "");
				return new UserFunctions().GetSntRequestDetails(sid);
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				try {
					if (json.getString("success") != null) {
						String res = json.getString("success");
						Log.d("res ", res);
						// Only 1 fills the views, and any other number leaves the layout's text. A
						// missing field throws JSONException partway through. Views already set
						// keep their new text, and V.show displays the connection message.
						if (Integer.parseInt(res) == 1) {
							Log.d("log", "true " + json.getString("Name"));
							txtName.setText(json.getString("Name"));
							txtMobile.setText(json.getString("Mobile"));
							// The reply's "Subject" value is shown in the hospital view.
							txtHospital.setText(json.getString("Subject"));
							txtPlace.setText(json.getString("Place"));
							txtBloodGroup.setText(json.getString("BloodGroup"));
							txtMessage.setText(json.getString("Message"));
							txtDate.setText(json.getString("Date"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					V.show(context, "Please check your internet connection");
				}
			}
		}.execute();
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

}
