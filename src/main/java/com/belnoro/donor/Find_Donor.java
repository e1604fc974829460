/*
 * Shows donor counts per blood group for a chosen city and lets the user broadcast an emergency
 * request to donors of one group. onCreate takes the starting city from App_Manager. It loads the
 * counts with getBloodData and the list of place names into items with getAllPlace; both place
 * choosers read items. Tapping a group with a nonzero count opens a dialog that collects hospital,
 * place, message and a recipient-count choice. SaveRecords posts that request, texts each mobile
 * number the server returns, then replaces this screen with Contact_List_After_Find.
 */
package com.belnoro.donor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.gsm.SmsManager;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privelor.R;
import com.easyandroidanimations.library.BounceAnimation;
import com.belnoro.donor.adapter.ListViewAdapter;
import com.belnoro.donor.custom.CustomActivity;
import com.belnoro.donor.library.UserFunctions;
import com.belnoro.donor.model.Blood_model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Find_Donor extends CustomActivity {
	
	ListView list;
	TextView txtTotal, txtPlace;
	App_Manager app_Manager;
	ListViewAdapter adapter;
	ArrayList<Blood_model> arraylist;
	ProgressDialog pDialog;
	/**
	 * Place names from getAllPlace, shared by the header chooser and the popup's chooser. This
	 * stays null if that call never returns success 1.
	 */
	CharSequence[] items;
	/**
	 * Set from the popup's radio group just before SaveRecords is built. The switch has no
	 * default, so an unmatched id keeps the previous value, which is "" at first.
	 */
	String sendTextTo = "";
	
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_donor);
		context = this;
		app_Manager = new App_Manager(context);
		list = (ListView) findViewById(R.id.lstList);
		txtPlace = (TextView) findViewById(R.id.txtPlace);
		txtTotal = (TextView) findViewById(R.id.txtTotal);
		Effects.getInstance().init(this);
		
		txtPlace.setText(app_Manager.getCityName());
		BindList(app_Manager.getCityName());
		// getAllPlace is called directly rather than in a task, so it finishes before onCreate
		// returns and items is ready for either chooser unless the call failed.
		getAllPlace(1);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        	Blood_model blood_model = (Blood_model) list.getItemAtPosition(position);
	        	
	        	String bloodGroup = blood_model.getBloodGroup();
	        	// The total arrives as a string from the server; a non-numeric value throws
	        	// NumberFormatException here.
	        	int total = Integer.parseInt(blood_model.getTotal());
	        	
	        	if (total > 0) {
	        		OpenPopup(bloodGroup);
				} else {
					V.showCustomAlertDialog(context, "Sorry", "There is no any donors with " + bloodGroup, false);
				}
	            
	        }
	    });
		
		txtPlace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPlacePopup();
			}
		});
	}
	
	private void BindList(String place) {
		// The second argument goes unchanged to GetTotalBloodGroupUser; this screen only ever
		// passes "Some".
		new getBloodData(place, "Some").execute();
	}
	
	private void OpenPopup(final String bloodGroup) {
		
		final Dialog dialog = new Dialog(context, R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_msg_dialog);
		
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		txtTitle.setText("Confirmation");
		
		ImageView imgView = (ImageView)dialog.findViewById(R.id.imgIcon);
		imgView.setImageResource(R.drawable.success);
		
		final TextView tvNote = (TextView) dialog.findViewById(R.id.txtNote);
		final TextView tvMessage = (TextView) dialog.findViewById(R.id.txtMessage);
		final TextView tvSubject = (TextView) dialog.findViewById(R.id.txtSubject);
		final TextView tvPlace = (TextView) dialog.findViewById(R.id.txtPlace);
		
		tvNote.setText("This message will broadcast(FREE) to all " + bloodGroup + " donors in selected City");
		// Html.fromHtml turns the br tag into a newline. The field is disabled so this fixed text
		// is what gets sent.
		tvMessage.setText(Html.fromHtml("Emergency!<br>Donor needed for the blood group " + bloodGroup));
		tvMessage.setEnabled(false);
		
		Button dialogButton = (Button) dialog.findViewById(R.id.btnOk);
		final CheckBox chk = (CheckBox) dialog.findViewById(R.id.chk);
		final LinearLayout lvText = (LinearLayout) dialog.findViewById(R.id.lvText);
		final RadioGroup rdo_User = (RadioGroup) dialog.findViewById(R.id.rdo_user);
		
		chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// lvText is shown only while the checkbox is ticked.
				if(isChecked){
					lvText.setVisibility(View.VISIBLE);
				}else{
					lvText.setVisibility(View.GONE);
				}
				
			}
		});
		
		tvPlace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
		        builder.setTitle("Choose Place");
		        builder.setItems(items, new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface chooser, int which) {
		            	// This chooser only fills the dialog's own place field; the header
		            	// txtPlace and the loaded counts stay as they were.
		            	tvPlace.setText("" + items[which]);
		            }
		        });
		        builder.show();
				
			}
		});
		
		dialogButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String uid = app_Manager.getUID();
				String message = tvMessage.getText().toString().trim();
				String subject = tvSubject.getText().toString().trim();
				String place = tvPlace.getText().toString().trim();
				
				int checkedRadioButton = rdo_User.getCheckedRadioButtonId();

				// Maps the checked button to the count string sent to the server: rdo_none gives
				// "0", and rdo_10, rdo_20 and rdo_50 give "10", "20" and "50".
				switch (checkedRadioButton) {
					case R.id.rdo_none:
					    sendTextTo = "0";
					    break;
					case R.id.rdo_10:
						sendTextTo = "10";
						break;
					case R.id.rdo_20:
						sendTextTo = "20";
						break;
					case R.id.rdo_50:
						sendTextTo = "50";
						break;
				}
				
				// Checks run in order: hospital empty, hospital over 50 characters, place empty,
				// message empty. The first failure bounces the field or shows an alert, and only a
				// request that passes all four is sent.
				if (subject.equals("")) {
					new BounceAnimation(tvSubject).animate();
				} else if (subject.length() > 50) {
					V.showCustomAlertDialog(context, "Hospital", "Hospital length can't be exceed 50 character", false);
				}  else if (place.equals("")) {
					new BounceAnimation(tvPlace).animate();
				} else if (message.equals("")) {
					new BounceAnimation(tvMessage).animate();
				} else {
					dialog.dismiss();
					
					// For example, a message for A+, hospital "City Hospital" and place "Town"
					// gives "Emergency!\nDonor needed for the blood group A+\nCity Hospital\nin
					// Town.".
					message = message + "\n" + subject + "\nin " + place + ".";
					
					new SaveRecords(uid, place, subject, message, bloodGroup, sendTextTo).execute();
					
				}
			}
		});

		dialog.show();
	}
	
	/**
	 * doInBackground only posts a Runnable to the UI thread and returns. The fetch, JSON parse,
	 * total and adapter binding therefore all run on the UI thread, and onPostExecute just
	 * dismisses the dialog.
	 */
	private class getBloodData extends AsyncTask<Void, Void, Void>{
		
		String place, allOrSome;
		
		getBloodData(String place, String allOrSome){
			this.place = place;
			this.allOrSome = allOrSome;
		}
		
		@Override
		protected void onPreExecute() {
			// This uses the activity's pDialog field and cannot be cancelled by the user.
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ArrayList<Blood_model> results = new ArrayList<Blood_model>();
					
					 try {
							UserFunctions userFunction = new UserFunctions();
							Log.d("searching all users","");
							JSONObject json = userFunction.GetTotalBloodGroupUser(place, allOrSome);
							
							String res = json.getString("success"); 
							
							if(res != null){
								Log.d("res ",res);
								if(Integer.parseInt(res) == 1){
									int totalUser = 0;
									JSONArray arr = json.getJSONArray("data");
									for(int i=0; i<arr.length(); i++){
										JSONObject JObj = (JSONObject) arr.get(i);
										String bloodGroup = JObj.getString("BloodGroup");
										String total = JObj.getString("total");
										
										// The total shown is the sum of all group counts; groups
										// with 3 and 5 donors give 8.
										totalUser = totalUser + Integer.parseInt(total);
										
										Blood_model blood_model = new Blood_model(bloodGroup, total);
										results.add(blood_model);
									}
									txtTotal.setText(totalUser+"");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					 
					// The adapter is set even after a failure or JSONException, so the list shows
					// the empty results instead of keeping the previous city's rows.
					list.setAdapter(new ListViewAdapter(context, results));
				}
			});
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			pDialog.dismiss();
		}
	}
	
	protected void showPlacePopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Place");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface chooser, int which) {
            		txtPlace.setText("" + items[which]);
            		// Picking a place updates the header and reloads the counts for that place.
            		BindList(txtPlace.getText().toString());
            }
        });
        builder.show();
    }
	
	/**
	 * Posts the request with sendRequest on a worker thread, then texts the returned donors and
	 * moves on to their contact list.
	 */
	private class SaveRecords extends AsyncTask<String, String, JSONObject> {

		String uid, place, subject, message, bloodGroup, sendTextTo;
		/**
		 * This dialog is the task's own and shadows the activity's pDialog field.
		 */
		private ProgressDialog pDialog;

		private SaveRecords(String uid, String place, String subject,
				String message, String bloodGroup, String sendTextTo) {
			super();
			this.uid = uid;
			this.place = place;
			this.subject = subject;
			this.message = message;
			this.bloodGroup = bloodGroup;
			this.sendTextTo = sendTextTo;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			
			UserFunctions userFunction = new UserFunctions();
			JSONObject json = userFunction.sendRequest(uid, place, subject, message, bloodGroup, sendTextTo);
			
			return json;

		}

		protected void onPostExecute(JSONObject json) {
			pDialog.dismiss();
			
			try {
				String res = json.getString("success"); 
				
				if(res != null){
				
					// Only success 1 continues; any other value closes the dialog and shows
					// nothing more.
					if(Integer.parseInt(res) == 1){
						V.show(context, "Successfully Send");
						
						JSONArray arr = json.getJSONArray("data");
						for(int i=0; i<arr.length(); i++){
						JSONObject JObj = (JSONObject) arr.get(i);
						String mobile = JObj.getString("Mobile");
						
						// Every donor gets the composed message plus a fixed footer, texted to
						// their number with "0" prefixed.
						String sms = message + "\nvia Donor Mobile App.";
						sendLongSMS("0"+mobile, sms);
						}
						// The next screen receives the header's place from txtPlace, not the place
						// chosen in the popup, along with the blood group.
						finish();
						Intent intent = new Intent(context, Contact_List_After_Find.class);
						intent.putExtra("place", txtPlace.getText().toString());
						intent.putExtra("bloodGroup", bloodGroup);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				V.Log("Error", e.getMessage());
			}
		}
	}
	
	/**
	 * Splits txt into SMS-sized parts and sends them as one multipart message with no sent or
	 * delivery intents. Any exception is ignored, so a failed send shows nothing.
	 */
	public void sendLongSMS(String phone, String txt) {
		
		Log.d("message body",phone +" " + txt);
		
		try {
			SmsManager smsManager = SmsManager.getDefault();
			ArrayList<String> parts = smsManager.divideMessage(txt);
			
			smsManager.sendMultipartTextMessage(phone, null, parts, null,
					null);
		} catch (Exception e) {

		}
	}
	
	/**
	 * action is passed unchanged to GetAllPlace. On success items is rebuilt with the same length
	 * as the returned array, in server order; on any other outcome it keeps its previous value.
	 */
	private void getAllPlace(int action){
		try {
			UserFunctions userFunction = new UserFunctions();
			Log.d("searching all users","");
			JSONObject json = userFunction.GetAllPlace(action);
			
			String res = json.getString("success"); 
			
			if(res != null){
				Log.d("res ",res);
				if(Integer.parseInt(res) == 1){
					JSONArray arr = json.getJSONArray("data");
					
					items = new CharSequence[arr.length()];
					for(int i=0; i<arr.length(); i++){
						JSONObject JObj = (JSONObject) arr.get(i);
						String place = JObj.getString("Place");
						items[i] = place;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home button behaves like Back: it closes the screen with the slide animation
		// and plays sound 1.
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
