package com.belnoro.donor;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import com.privelor.R;
import com.belnoro.donor.abc.GifView;
import com.belnoro.donor.adapter.CustomListAdapter;
import com.belnoro.donor.custom.CustomActivity;
import com.belnoro.donor.library.UserFunctions;
import com.belnoro.donor.model.Contact_model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows donors who match the place and blood group passed in the intent extras.
 */
public class Contact_List_After_Find extends CustomActivity {
	Context context;
	App_Manager app_Manager;
	GifView gifView;
	ListView list;
	ArrayList<Contact_model> contact_details;
	String Place, BloodGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list_after_find);
		gifView = (GifView) findViewById(R.id.gifview);
		context = this;
		app_Manager = new App_Manager(context);		
		Effects.getInstance().init(this);		
		list = (ListView) findViewById(R.id.lstList);
		
		// If the extras are absent, the failure is ignored. Place and BloodGroup then stay null
		// and are still sent with the request.
		try {
			Bundle extras = getIntent().getExtras();
			this.Place = extras.getString("place");
			this.BloodGroup = extras.getString("bloodGroup");
		} catch (Exception e) {
		}		
		// The data is fetched off the main thread and the adapter is set when it arrives, so the
		// list is filled once and never refreshed.
		new AsyncTask<String, String, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... args) {
				return new UserFunctions().GetContact(Place, BloodGroup, app_Manager.getUID());
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				contact_details = getListData(json);
				//Now show the list as per list adapter class
				list.setAdapter(new CustomListAdapter(context, contact_details)); //for showing the each list as per xml file
			}
		}.execute();
	}

	/* This function used for reading the data that the webservice returned. */
	private ArrayList<Contact_model> getListData(JSONObject json) {
		// Returns an empty list when "success" is not 1 or the response cannot be parsed.
		ArrayList<Contact_model> results = new ArrayList<Contact_model>();
		try {
			if (json.getString("success") != null) {
				String res = json.getString("success");
				Log.d("res ", res);
				if (Integer.parseInt(res) == 1) {
					JSONArray arr = json.getJSONArray("data");

					for (int i = 0; i < arr.length(); i++) {
						JSONObject JObj = (JSONObject) arr.get(i);
						String name = JObj.getString("Name");
						String mobile = JObj.getString("Mobile");
						String imageName = JObj.getString("ImageName");

						// Now add all the variables to generic list
						Contact_model contact_model = new Contact_model(name, mobile, UserFunctions.imgURL + imageName);
						results.add(contact_model);
					}
				}
			}
		} catch (JSONException je) {
			je.printStackTrace();
			// Any JSON failure is reported to the user as a connection problem.
			V.show(context, "Please check your internet connection");
		}
		return results;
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
