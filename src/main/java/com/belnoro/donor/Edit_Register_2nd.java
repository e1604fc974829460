/*
 * Reuses the sign-up form for editing. After Register_2nd builds the screen, it fills the fields
 * from the local user row with tuid 1 and looks up the country and state of the saved city. Its
 * three hooks make the save an "Update" that carries the stored uid and updates that same row.
 */
package com.belnoro.donor;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.belnoro.donor.library.UserFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class Edit_Register_2nd extends Register_2nd {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, which opens db and finds the views filled here.
		Cursor c = db.rawQuery("select DOB,Organization,Place,image from user where tuid=?", new String[] { "1" });
		if (c.moveToFirst()) {
			txtDOB.setText(c.getString(0));
			txtOrganization.setText(c.getString(1));
			txtCity.setText(c.getString(2));
			byte[] img = c.getBlob(3);
			// A row saved without a picture has a null blob, and then the default image stays.
			Bitmap bitmap = img == null ? null : BitmapFactory.decodeByteArray(img, 0, img.length);
			if (bitmap != null) {
				img_profile.setImageBitmap(bitmap);
			}
		}
		c.close();
		try {
			JSONObject json = new UserFunctions().GetCountryStateCityByCity(txtCity.getText().toString());
			txtCountry.setText(json.getString("Country"));
			txtState.setText(json.getString("State"));
		} catch (JSONException e) {
			V.Log("Error", e.getMessage());
		}
	}

	@Override
	protected String getAction() {
		return "Update";
	}

	@Override
	protected String getUid() {
		return new App_Manager(this).getUID();
	}

	@Override
	protected void saveUser(ContentValues values) {
		db.update("user", values, "tuid=?", new String[] { "1" });
	}
}
