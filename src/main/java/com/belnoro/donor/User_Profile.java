/*
 * Shows the device user's profile stored locally: on creation it opens the private "donor" SQLite
 * database, creates the user table if absent, binds the views and copies the row with tuid 1 into
 * the name, place and blood group text and the round image. Leaving through the home button or
 * back finishes with the fade transition and calls Effects.playSound(1).
 */
package com.belnoro.donor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.privelor.R;
import com.belnoro.donor.custom.CustomActivity;

public class User_Profile extends CustomActivity {
	
	SQLiteDatabase db = null;
	TextView txtName,txtPlace,txtBloodGroup;
	ImageView img;	
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_profile);
		context = this;
		
		// The table is created before GetUserInfo runs its query; on a first run it is empty, the
		// count is 0 and the layout's own text and image stay.
		db = openOrCreateDatabase("donor", MODE_PRIVATE, null);
		String query="create table if not exists user" +
				"(tuid INTEGER PRIMARY KEY AUTOINCREMENT," +
				"uid text,Name text,Mobile text,Email text,BloodGroup text,DOB text,Organization text,Place text,image blob)";
		db.execSQL(query);
		
		img=(ImageView) findViewById(R.id.imageView_round);		
		txtName = (TextView) findViewById(R.id.txtName);
		txtPlace = (TextView) findViewById(R.id.txtPlace);
		txtBloodGroup=(TextView) findViewById(R.id.blood_group);
		
		// Effects is set up before GetUserInfo and before either exit path calls playSound.
		Effects.getInstance().init(this); 	
		GetUserInfo();
	}
	
	/**
	 * Reads only the row whose tuid is 1. Any exception ends the method at that point, leaving
	 * whatever fields were already set.
	 */
	private void GetUserInfo() {
		try {
			Cursor c=db.rawQuery("select * from user where tuid='1'", null); 
			if (c.getCount() > 0) {
				if(c.moveToFirst())
				{
					//uid,Name,Mobile,Email,BloodGroup,DOB,Organization,Place,image
					txtName.setText(c.getString(c.getColumnIndex("Name")));
					txtPlace.setText(c.getString(c.getColumnIndex("Place")));
					txtBloodGroup.setText(c.getString(c.getColumnIndex("BloodGroup")));
					
					// A null image blob leaves the layout's image.
					byte[] imgByte = c.getBlob(c.getColumnIndex("image"));
					if (imgByte != null) {
						Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
						img.setImageBitmap(bitmap);
					}
				}
			}
			c.close();
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home){
			finish();
			overridePendingTransition(R.anim.fadeout, R.anim.fadein);
			Effects.getInstance().playSound(1); 	
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onBackPressed() {	
		super.onBackPressed();
		overridePendingTransition(R.anim.fadeout, R.anim.fadein);
		Effects.getInstance().playSound(1); 		
	}
	
}
