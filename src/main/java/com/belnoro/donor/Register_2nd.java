/*
 * Second sign-up step. It takes name, mobile, email and blood group from the starting intent,
 * collects date of birth, organization, country, state, city and a photo, and registers the donor
 * on the server. Country, state and city are picked in that order from server lists, each list
 * depending on the field before it, and a new pick clears the fields below it. On success
 * SaveRecords writes the donor to the local "donor" database and starts MainActivity as a fresh
 * task. getAction, getUid and saveUser are the hooks a subclass overrides to turn this into an
 * edit.
 */
package com.belnoro.donor;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.privelor.R;
import com.belnoro.donor.custom.CustomActivity;
import com.belnoro.donor.library.UserFunctions;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Register_2nd extends CustomActivity {
	/**
	 * Request code that onActivityResult matches to the camera's reply.
	 */
	static final int CAMERA_REQUEST = 1888;
	Context context;
	SQLiteDatabase db = null;
	TextView txtDOB, txtOrganization, txtCountry, txtState, txtCity;
	ImageView img_profile;
	Button btnCapture, btnReg;
	/**
	 * Filled from the intent extras; they stay null when the intent carries none.
	 */
	String name, mobile, email, bloodgroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_2nd);
		context = this;
		// Lets the chooser listeners fetch their lists from the server directly on the UI thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		Effects.getInstance().init(this);
		// Kept in db for saveUser and for Edit_Register_2nd, which reads and updates the same
		// database.
		db = openOrCreateDatabase("donor", Context.MODE_PRIVATE, null);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			name = extras.getString("name");
			mobile = extras.getString("mobile");
			email = extras.getString("email");
			bloodgroup = extras.getString("bloodgroup");
		}

		txtDOB = (TextView) findViewById(R.id.txtDOB);
		txtOrganization = (TextView) findViewById(R.id.txtOrganization);
		txtCountry = (TextView) findViewById(R.id.txtCountry);
		txtState = (TextView) findViewById(R.id.txtState);
		txtCity = (TextView) findViewById(R.id.txtCity);
		img_profile = (ImageView) findViewById(R.id.img_profile);
		btnCapture = (Button) findViewById(R.id.btnCapture);
		btnReg = (Button) findViewById(R.id.btnReg);

		txtDOB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// DatePicker months start at 0, hence the +1: day 5, month 0, year 2000
						// gives the text "05-01-2000".
						txtDOB.setText(String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		txtOrganization.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooser("Choose Organization", new UserFunctions().GetAllOrganization(), txtOrganization);
			}
		});

		txtCountry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picking a country clears state and city, because their lists depend on the
				// country.
				chooser("Choose Country", new UserFunctions().GetCountry(), txtCountry, txtState, txtCity);
			}
		});

		txtState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request uses whatever country text is shown, which is "" when no country has
				// been chosen.
				chooser("Choose State", new UserFunctions().GetState(txtCountry.getText().toString()), txtState, txtCity);
			}
		});

		txtCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picking a city clears nothing, as no field depends on it.
				chooser("Choose City", new UserFunctions().GetCity(txtState.getText().toString()), txtCity);
			}
		});

		btnCapture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
			}
		});

		btnReg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dob = txtDOB.getText().toString().trim();
				String place = txtCity.getText().toString().trim();
				// Date of birth and city are required; the organization may be left empty.
				if (dob.equals("")) {
					V.showCustomAlertDialog(context, "Date of birth", "Date of birth can't be empty", false);
				} else if (place.equals("")) {
					V.showCustomAlertDialog(context, "City", "Please select a city", false);
				} else {
					new SaveRecords(dob, txtOrganization.getText().toString().trim(), place).execute();
				}
			}
		});
	}

	// Shows the "Name" items of json's data in a chooser; the pick goes to target and clears the dependent fields.
	protected void chooser(String title, JSONObject json, final TextView target, final TextView... cleared) {
		// The reply must hold a "data" array of objects, each with a "Name"; otherwise the
		// JSONException is logged and no dialog opens.
		try {
			JSONArray arr = json.getJSONArray("data");
			final CharSequence[] items = new CharSequence[arr.length()];
			for (int i = 0; i < arr.length(); i++) {
				items[i] = arr.getJSONObject(i).getString("Name");
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					target.setText(items[which]);
					for (TextView t : cleared) {
						t.setText("");
					}
				}
			});
			builder.show();
		} catch (JSONException e) {
			V.Log("Error", e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && data != null) {
			Bitmap photo = data.getParcelableExtra("data");
			if (photo != null) {
				img_profile.setImageBitmap(photo);
			}
		}
	}

	// The picture an ImageView shows, as PNG bytes.
	static byte[] toPng(ImageView img) {
		// The cast needs the view to hold a BitmapDrawable. The quality of 100 has no effect for
		// PNG, which is lossless.
		Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

	/**
	 * A plain sign-up sends "Insert" with an empty uid and inserts a new row; Edit_Register_2nd
	 * overrides all three hooks.
	 */
	protected String getAction() {
		return "Insert";
	}

	protected String getUid() {
		return "";
	}

	protected void saveUser(ContentValues values) {
		// The row is always tuid 1, the single local user that Edit_Register_2nd reads and
		// updates.
		values.put("tuid", 1);
		db.insert("user", null, values);
	}

	private class SaveRecords extends AsyncTask<String, String, JSONObject> {
		private ProgressDialog pDialog;
		String dob, organization, place, uid, encodedString;
		byte[] imageInByte;

		private SaveRecords(String dob, String organization, String place) {
			super();
			this.dob = dob;
			this.organization = organization;
			this.place = place;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The photo bytes are read on the UI thread and kept, so they can be saved locally as
			// well as sent Base64-encoded.
			uid = getUid();
			imageInByte = toPng(img_profile);
			encodedString = Base64.encodeToString(imageInByte, Base64.DEFAULT);
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions();
			// The mobile number names the image: mobile "12345" gives "12345.png".
			return userFunction.registerUser(name, mobile, email, bloodgroup, mobile + ".png",
					dob, organization, place, encodedString, getAction(), uid);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			pDialog.dismiss();
			try {
				if (json.getInt("success") == 1) {
					ContentValues UserValue = new ContentValues();
					// Keeps the uid the server returns, or else the one sent, which is "" for a
					// new sign-up.
					UserValue.put("uid", json.optString("uid", uid));
					UserValue.put("Name", name);
					UserValue.put("Mobile", mobile);
					UserValue.put("Email", email);
					UserValue.put("BloodGroup", bloodgroup);
					UserValue.put("DOB", dob);
					UserValue.put("Organization", organization);
					UserValue.put("Place", place);
					UserValue.put("image", imageInByte);
					saveUser(UserValue);

					Intent intent = new Intent(context, MainActivity.class);
					// NEW_TASK with CLEAR_TASK empties the back stack, so back from MainActivity
					// cannot reopen the sign-up screens.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				} else {
					// getString throws if error_msg is absent, and that JSONException is only
					// logged.
					V.showCustomAlertDialog(context, "Sorry", json.getString("error_msg"), false);
				}
			} catch (JSONException e) {
				V.Log("Error", e.getMessage());
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Leaves the same way as back, with the slide animation and the sound.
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
