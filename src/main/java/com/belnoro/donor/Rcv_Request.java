/*
 * Lists the requests returned by RcvRequest for the user's UID and city name, and opens one of
 * them on tap. onCreate builds an App_Manager for those two values and starts a background task.
 * When the JSON reply reaches the main thread, getList turns it into Request_model rows, and a
 * ListViewAdapterRequestRcv shows them. Tapping a row starts Rcv_Request_Details with the row's id
 * as the "sid" extra, which that screen needs to load its data. Home and back both leave with a
 * left slide and sound 1.
 */
package com.belnoro.donor;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privelor.R;
import com.belnoro.donor.adapter.ListViewAdapterRequestRcv;
import com.belnoro.donor.custom.CustomActivity;
import com.belnoro.donor.library.UserFunctions;
import com.belnoro.donor.model.Request_model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rcv_Request extends CustomActivity {
	/**
	 * Must be created before the task starts, because doInBackground reads the UID and city name
	 * from it.
	 */
	App_Manager app_Manager;
	Context context;
	ListView list;
	ArrayList<Request_model> arraylist;
	List<Request_model> rList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rcv_request);
		context = this;
		Effects.getInstance().init(this);
		list = (ListView) findViewById(R.id.lstList);

		app_Manager = new App_Manager(context);

		// The list is fetched off the main thread and shown when it arrives.
		new AsyncTask<String, String, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... args) {
				Log.d("searching all users", "");
				return new UserFunctions().RcvRequest(app_Manager.getUID(), app_Manager.getCityName());
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				// arraylist is assigned only here, so it stays null and the list stays empty until
				// the reply arrives.
				arraylist = getList(json);
				list.setAdapter(new ListViewAdapterRequestRcv(Rcv_Request.this,
						arraylist));
			}
		}.execute();

		// Click event for single list row
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				Effects.getInstance().playSound(1);
				// Rows come from the adapter set in onPostExecute, so a click can only happen once
				// that adapter exists.
				Request_model request_model = (Request_model) list.getItemAtPosition(position);
				String sid = request_model.getId();

				Intent intent = new Intent(context, Rcv_Request_Details.class);
				intent.putExtra("sid", sid);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

	}

	/**
	 * Rows are built only when "success" parses to 1, and any other number gives an empty list. A
	 * missing key throws JSONException. Rows added before the failure are still returned, and
	 * V.show displays the connection message. Each element of "data" must carry all nine keys read
	 * below.
	 */
	private ArrayList<Request_model> getList(JSONObject json) {

		ArrayList<Request_model> results = new ArrayList<Request_model>();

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
						String bloodGroup = JObj.getString("BloodGroup");
						String imageName = JObj.getString("ImageName");
						String date = JObj.getString("Date");
						String id = JObj.getString("sid");
						String uid = JObj.getString("uid");
						String place = JObj.getString("Place");
						String uBloodGroup = JObj.getString("UBloodGroup");
						// The image field joins UserFunctions.imgURL and ImageName, so an
						// ImageName of "a.jpg" becomes imgURL followed by "a.jpg".
						Request_model request_model = new Request_model(name, mobile,
								bloodGroup, UserFunctions.imgURL + imageName,
								date, id, uid, place, uBloodGroup);
						results.add(request_model);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			V.show(context, "Please check your internet connection");
		}
		return results;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home finishes with the reverse of the right-to-left slide used on entry. The method
		// still returns the parent's result.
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
		// Set after super.onBackPressed so the slide applies to this finishing activity.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		Effects.getInstance().playSound(1);
	}

}
