/*
 * Runs the donor app's home screen. It first reads the one locally stored user row from SQLite. If
 * there is no such row, it opens Welcome and closes. Otherwise it shows blood-group totals, a flip
 * counter and the current place, all fetched through UserFunctions on AsyncTasks. Registered users
 * also get two HandlerThreads: one polls every 25 seconds for request notifications, admin
 * notifications and the counter, and the other refreshes the place every 15 minutes. App_Manager
 * holds the shared state: isRegistered stores the user id and blood group, initGPS the city, and
 * the notification tasks advance their last-seen times so each poll asks only for newer items.
 */
package com.belnoro.donor;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privelor.R;
import com.easyandroidanimations.library.ScaleInAnimation;
import com.belnoro.donor.abc.GPS_Class;
import com.belnoro.donor.abc.GifView;
import com.belnoro.donor.abc.RoundImage;
import com.belnoro.donor.adapter.ListViewAdapter_Trans;
import com.belnoro.donor.custom.CustomActivity;
import com.belnoro.donor.library.UserFunctions;
import com.belnoro.donor.model.Blood_model;
import com.belnoro.donor.model.Notification_Model;
import com.belnoro.donor.utils.Network_Controller;
import com.brivalor.flipdigit.lib.Flipmeter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network result comes back in an AsyncTask's onPostExecute, which writes to the views and
 * fields below. Because of that, these fields must be set in onCreate before any task is started.
 */
public class MainActivity extends CustomActivity {
	/**
	 * Shared by both notification kinds and by the cancels in onCreate and Donor_Admin_Notification.
	 */
	static int notifID = 9999;
	ImageButton btnShare;
	Button btnFindDonor, btnDrive;
	Context context;
	App_Manager app_Manager;
	ImageView userImage;
	Dialog ratingDialog, aboutDialog;
	ListViewAdapter_Trans adapter;
	ListView list;
	ArrayList<Blood_model> arraylist = new ArrayList<Blood_model>();
	SQLiteDatabase db = null;
	TextView txtTotalUsers, txtPlace, txtMessage;
	RoundImage roundedImage;
	/**
	 * Starting reading for the flip meter, shown until getCounterUnit returns the real unit count.
	 */
	private final int value = 0;
	private Flipmeter flipMeter = null;
	GifView gifView;
	MediaPlayer mp;
	/** The two polling threads, quit in onDestroy. */
	HandlerThread pollThread, placeThread;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		context = this;
		// The user table keeps the registered user in the row with tuid 1. isRegistered,
		// getLocalPlace and onCreateOptionsMenu all read that row and nothing else.
		db = openOrCreateDatabase("donor", Context.MODE_PRIVATE, null);
		db.execSQL("create table if not exists user(tuid INTEGER PRIMARY KEY AUTOINCREMENT,uid text,Name text,Mobile text,Email text,BloodGroup text,DOB text,Organization text,Place text,"
				+ "image blob)");
		getActionBar().setDisplayHomeAsUpEnabled(false);

		// Lifts StrictMode checks on the main thread, for this screen and the ones opened after it.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		app_Manager = new App_Manager(context);

		gifView = (GifView) findViewById(R.id.gifview);
		list = (ListView) findViewById(R.id.lstList);
		txtTotalUsers = (TextView) findViewById(R.id.txtTotalDonors);
		btnFindDonor = (Button) findViewById(R.id.btnFindDonor);
		btnDrive = (Button) findViewById(R.id.btnDrive);
		txtPlace = (TextView) findViewById(R.id.txtPlace);
		flipMeter = (Flipmeter) findViewById(R.id.Flipmeter);
		btnShare = (ImageButton) findViewById(R.id.btnShare);
		txtMessage = (TextView) findViewById(R.id.txtMessage);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);

		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.user_pic, null);

		userImage = (ImageView) v.findViewById(R.id.imgUser);

		actionBar.setCustomView(v);

		// Shows 0 on the meter so it has a value before the first counter fetch completes.
		flipMeter.setValue(value, true);

		// Runs before the registration check, so the counter is requested even on the path that
		// redirects to Welcome.
		new getCounterUnit().execute();

		// isRegistered also stores the uid and blood group in app_Manager. Every task started
		// below reads those values, so this check must come before them.
		if (!isRegistered()) {
			Intent intent = new Intent(context, Welcome.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// Returns without starting the polling threads, so pollThread stays null; onDestroy
			// relies on this.
			finish();

		} else {
			// Effects must be initialised here because the click handlers and menu call playSound
			// later.
			Effects.getInstance().init(this);
			initGPS();

			// Removes any notification posted under the shared id, since the user is now on this
			// screen.
			cancelNotification(notifID);
			OpenPopup();

			try {
				Bundle extras = getIntent().getExtras();
				// throws when started without extras, which skips the popup
				extras.getString("sid");
				// The extra's value is not used. The sid comes from app_Manager, where
				// showNotification saved it when the notification was posted.
				String sid = app_Manager.getSID();
				showPopupForRcvRequestDetail(sid);
			} catch (Exception e) {
				Log.d("in catch sid", "");
			}

			// The totals and tagline are fetched off the main thread; getTotalUsers fills the list.
			new getTotalUsers().execute();

			// Both runnables re-post themselves before doing any work. A failed or skipped round
			// therefore still leaves the next one scheduled, until onDestroy quits the thread.
			pollThread = new HandlerThread("HandlerThread");
			pollThread.start();
			final Handler pollHandler = new Handler(pollThread.getLooper());
			final Runnable every25Seconds = new Runnable() {

				@Override
				public void run() {
					// Run every 25 seconds
					pollHandler.postDelayed(this, 25000);

					try {
						if (Network_Controller
								.isNetworkAvailable(getApplication())) {
							// Each round starts three independent tasks. They finish in any order,
							// and each updates only its own part of the screen or app_Manager.
							new getNotification().execute();
							new getDonorNotification().execute();
							new getCounterUnit().execute();
						}
					} catch (Exception e) {
					}
				}

			};
			// The first poll waits the full 25 seconds, because onCreate has already requested the
			// counter once.
			pollHandler.postDelayed(every25Seconds, 25000);

			// Kept on a separate looper so the slow 15-minute place refresh never delays the
			// 25-second notification poll.
			placeThread = new HandlerThread("HandlerThread");
			placeThread.start();
			final Handler placeHandler = new Handler(placeThread.getLooper());
			final Runnable every15Minutes = new Runnable() {

				@Override
				public void run() {
					// Run every 15 minutes
					placeHandler.postDelayed(this, 15 * 60000);

					try {
						if (Network_Controller
								.isNetworkAvailable(getApplication())) {
							// initGPS sets the place text, so it runs on the main thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									initGPS();
								}
							});
						}
					} catch (Exception e) {
					}
				}

			};
			// The first delayed refresh comes 15 minutes after onCreate, which already called
			// initGPS once directly.
			placeHandler.postDelayed(every15Minutes, 15 * 60000);

			btnFindDonor.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, Find_Donor.class);
					startActivity(intent);
					// The activity starts before the sound plays and the slide transition is
					// applied, so each tap on the button gives all three.
					Effects.getInstance().playSound(1);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);

					Log.d("Log", "Clicked");

				}
			});
			btnDrive.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, Challenge_List.class);
					startActivity(intent);

					Effects.getInstance().playSound(1);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);

					Log.d("Log", "Clicked");

				}
			});

			userImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, User_Profile.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fadeout, R.anim.fadein);
				}
			});

			btnShare.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The text shared is the tagline that getTotalUsers put in txtMessage. If that
					// task has not finished yet, the layout's default text is shared instead.
					PackageManager pm = getPackageManager();
					try {
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						String text = txtMessage.getText().toString();

						pm.getPackageInfo("com.whatsapp",
								PackageManager.GET_META_DATA);
						// Check if package exists or not. If not then code
						// in catch block will be called
						waIntent.setPackage("com.whatsapp");

						waIntent
								.putExtra(
										Intent.EXTRA_TEXT,
										"https://play.google.com/store/apps/details?id=com.privelor&hl=en");
						// The subject joins the tagline with a download prompt, and the body is
						// the store link.
						waIntent
								.putExtra(
										Intent.EXTRA_SUBJECT,
										text
												+ "\n\nClick below link to download Donor mobile app\n");

						startActivity(Intent.createChooser(waIntent, "Share with"));

					} catch (PackageManager.NameNotFoundException e) {
						Toast.makeText(context, "WhatsApp not Installed",
								Toast.LENGTH_SHORT).show();
					}

				}
			});

		}

	}

	/**
	 * Looks for the row with tuid 1. If found, it reads uid and BloodGroup from that row and hands
	 * both to app_Manager.setID. It returns true only when that row exists. Any exception,
	 * including a missing column, leaves the result false, and that sends the user to Welcome.
	 */
	private Boolean isRegistered() {
		Boolean flag = false;

		try {
			Cursor c = db.rawQuery("select uid,BloodGroup from user where tuid"
					+ "='1'", null);
			if (c.getCount() > 0) {
				if (c.moveToFirst()) {
					flag = true;

					String uid = c.getString(c.getColumnIndex("uid"));
					String bloodGroup = c.getString(c
							.getColumnIndex("BloodGroup"));
					app_Manager.setID(uid, bloodGroup);
					Log.d("uid", uid);
				}
			}
			c.close();
		} catch (Exception e) {
		}

		return flag;
	}

	/**
	 * Builds the rating dialog. Every finger lift on the bar saves a rating to the server at once.
	 * The Save button only closes the dialog.
	 */
	private void OpenDialogForRating() {
		Log.d("", "in rating box");
		ratingDialog = new Dialog(context);
		ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ratingDialog.setContentView(R.layout.popup_app_rating);

		final RatingBar ratingBar = (RatingBar) ratingDialog.findViewById(R.id.ratingBar1);
		final TextView tvNote = (TextView) ratingDialog.findViewById(R.id.txtNote);
		Button btnSave = (Button) ratingDialog.findViewById(R.id.btnSave);

		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ratingDialog.cancel();
			}
		});
		// Returning true consumes every touch event, so the RatingBar's own drag handling never
		// runs. The pressed state is set by hand on down and cleared on up or cancel.
		ratingBar.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {

					// Maps the tap x to a 1-based star count by truncation: width 500 and x 230
					// give 2.3, so 3 stars. A release past either edge gives 1 or 5.
					float touchPositionX = event.getX();
					float width = ratingBar.getWidth();
					float starsf = (touchPositionX / width) * 5.0f;
					int stars = Math.max(1, Math.min(5, (int) starsf + 1));
					ratingBar.setRating(stars);
					v.setPressed(false);

					tvNote
							.setText("Successfully saved your rating for this app.\nThanks for giving your time.");
					// Sends the whole-star count as a string. Each later tap sends a new save
					// request.
					new saveRating(String.valueOf(stars)).execute();

				}

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
				}

				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
				}

				return true;
			}
		});

		ratingDialog.show();

		// Fetched off the main thread after show(), so the dialog first appears with the layout's
		// rating until the stored one, which may be fractional, is applied.
		new AsyncTask<String, String, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... args) {
				return new UserFunctions().GetMyRating(app_Manager.getUID());
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				try {
					// A reply without a success key throws JSONException. That is caught below and
					// leaves the bar as it was.
					if (json.getString("success") != null) {
						String res = json.getString("success");
						Log.d("res ", res);
						if (Integer.parseInt(res) == 1) {
							String string = json.getString("Rating");
							float rating = Float.parseFloat(string);
							ratingBar.setRating(rating);
						}
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * The link row opens a web page. The info row opens a mail chooser addressed to a fixed
	 * recipient, with an empty subject and body.
	 */
	private void OpenDialogForAboutApp() {
		aboutDialog = new Dialog(context);
		aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aboutDialog.setContentView(R.layout.popup_about_app);

		TextView txtLink = (TextView) aboutDialog.findViewById(R.id.txtLink);
		TextView txtInfo = (TextView) aboutDialog.findViewById(R.id.txtInfo);

		txtLink.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://appmaker.example/");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		txtInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "info@appmaker.example" });
				i.putExtra(Intent.EXTRA_SUBJECT, "");
				i.putExtra(Intent.EXTRA_TEXT, "");
				try {
					// The chooser is used so the user picks a mail app. If no activity can handle
					// the intent, a toast is shown instead.
					startActivity(Intent.createChooser(i, "Send mail..."));
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(context,
							"There are no email clients installed.",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		aboutDialog.show();
	}

	/**
	 * Sends the current city for this user to the server. The reply is only parsed; nothing
	 * changes on success.
	 */
	private class UpdatePlace extends AsyncTask<String, String, JSONObject> {
		String Place;

		private UpdatePlace(String place) {
			super();
			Place = place;
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions();

			JSONObject json = userFunction.UpdatePlace(Place,
					app_Manager.getUID());

			return json;

		}

		@Override
		protected void onPostExecute(JSONObject json) {
			try {
				if (json.getString("success") != null) {
					String res = json.getString("success");
					if (Integer.parseInt(res) == 1) {

					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				V.Log("Error", e.getMessage());
			}
		}

	}

	/**
	 * Asks the server for a request notification newer than the stored LDTime, for this user's
	 * uid, blood group and city. On success it saves the returned LDTime, so the next poll skips
	 * this item. It then posts the notification with the returned name, message and sid.
	 */
	private class getNotification extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions();

			JSONObject json = userFunction.getNotification(app_Manager
					.getLDTime(), app_Manager.getUID(), app_Manager
					.getBloodGroup(), app_Manager.getCityName());

			return json;

		}

		@Override
		protected void onPostExecute(JSONObject json) {
			try {
				if (json.getString("success") != null) {
					String res = json.getString("success");
					if (Integer.parseInt(res) == 1) {
						app_Manager.setLDTime(json.getString("LDTime"));
						String name = json.getString("Name");
						String message = json.getString("Message");
						String sid = json.getString("sid");

						showNotification(name, message, sid);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				V.Log("Error", e.getMessage());
			}
		}

	}

	/**
	 * Works the same way as getNotification but for admin messages, using its own DLDTime cursor.
	 * The Subject, Message and Date are stored in app_Manager as a Notification_Model before the
	 * notification is posted, so they can be read back later.
	 */
	private class getDonorNotification extends
			AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions();

			JSONObject json = userFunction.getDonorNotification(app_Manager
					.getDLDTime(), app_Manager.getUID());

			return json;

		}

		@Override
		protected void onPostExecute(JSONObject json) {
			try {
				if (json.getString("success") != null) {
					String res = json.getString("success");
					if (Integer.parseInt(res) == 1) {
						app_Manager.setDLDTime(json.getString("DLDTime"));
						String name = json.getString("Subject");
						String message = json.getString("Message");
						String date = json.getString("Date");

						Notification_Model myObject = new Notification_Model();
						myObject.subject = name;
						myObject.message = message;
						myObject.date = date;

						app_Manager.setObject(myObject);

						showDonorNotification(name, message, date);

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				V.Log("Error", e.getMessage());
			}
		}

	}

	/**
	 * Stores the rating given by OpenDialogForRating for this uid. The reply is only parsed, with
	 * no effect on success.
	 */
	private class saveRating extends AsyncTask<String, String, JSONObject> {
		String stars;

		private saveRating(String stars) {
			super();
			this.stars = stars;
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions();

			JSONObject json = userFunction.saveRating(stars,
					app_Manager.getUID());

			return json;

		}

		@Override
		protected void onPostExecute(JSONObject json) {
			try {
				if (json.getString("success") != null) {
					String res = json.getString("success");
					if (Integer.parseInt(res) == 1) {

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				V.Log("Error", e.getMessage());
			}
		}

	}

	/**
	 * Started at launch and again on each 25-second poll. Only a successful reply changes the
	 * meter; otherwise it keeps its last value.
	 */
	private class getCounterUnit extends
			AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions();

			JSONObject json = userFunction.getCounterUnit();

			return json;

		}

		@Override
		protected void onPostExecute(JSONObject json) {
			try {
				if (json.getString("success") != null) {
					String res = json.getString("success");
					if (Integer.parseInt(res) == 1) {
						String units = json.getString("Unit");
						// The unit count may arrive as a decimal string and is floored to an int.
						// For example, "1234.8" becomes 1234, and the meter animates to that
						// number.
						flipMeter
								.setValue((int) Math.floor(Double
										.parseDouble(units)), true);

					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				V.Log("Error", e.getMessage());
			}
		}

	}

	/**
	 * Falls back to the Place stored at registration. It returns an empty name when there is no
	 * row or the query fails.
	 */
	private String getLocalPlace() {
		String CityName = "";
		try {
			Cursor c = db
					.rawQuery("select Place from user where tuid" + "='1'",
							null);
			if (c.getCount() > 0) {
				if (c.moveToFirst()) {
					CityName = c.getString(c.getColumnIndex("Place"));

				}
			}
			c.close();
		} catch (Exception e) {
		}
		return CityName;
	}

	/**
	 * Asks GPS_Class for the current city name. If that returns null or throws, it uses the stored
	 * place instead. It then shows the name, stores it in app_Manager (getNotification sends it
	 * from there), and uploads it with UpdatePlace. It must run on the main thread because it sets
	 * txtPlace.
	 */
	private void initGPS() {
		String CityName;
		try {
			GPS_Class gps_Class = new GPS_Class(context);
			if (gps_Class.getMyCurrentLocation() != null) {
				CityName = gps_Class.getMyCurrentLocation();
			} else {
				CityName = getLocalPlace();
			}
		} catch (Exception e) {
			CityName = getLocalPlace();
		}

		txtPlace.setText(CityName);
		app_Manager.setCityName(CityName);
		new UpdatePlace(CityName).execute();
	}

	/**
	 * Posts an admin message. Tapping it opens Donor_Admin_Notification with the subject, message
	 * and date as extras, clearing screens above it. It uses the same notifID as showNotification,
	 * so each new notification of either kind replaces the one shown before.
	 */
	@SuppressLint("NewApi")
	public void showDonorNotification(String Subject, String Message,
			String date) {

		// define sound URI, the sound to be played when there's a notification
		Uri soundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// intent triggered when you clicked on notification
		Intent notificationIntent = new Intent(this,
				Donor_Admin_Notification.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		notificationIntent.putExtra("Subject", Subject);
		notificationIntent.putExtra("Message", Message);
		notificationIntent.putExtra("Date", date);

		// Request code 0 and flags 0 are the same values showNotification uses. The two are told
		// apart only by their target activity.
		PendingIntent pIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		Notification mNotification = new Notification.Builder(this)

		.setContentTitle("Donor").setContentText(Subject)
				.setSmallIcon(R.drawable.ic_launcher).setContentIntent(pIntent)
				.setSound(soundUri).build();

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// post notification under a fixed identifier
		notificationManager.notify(notifID, mNotification);

	}

	/**
	 * Posts a request notification whose tap reopens this activity with a sid extra. SINGLE_TOP
	 * with CLEAR_TOP reuses an existing instance at the top of the stack.
	 */
	@SuppressLint("NewApi")
	public void showNotification(String name, String message, String sid) {

		// define sound URI, the sound to be played when there's a notification
		Uri soundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// intent triggered when you clicked on notification
		Intent notificationIntent = new Intent(this, MainActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		notificationIntent.putExtra("sid", sid);

		// Saves the sid in app_Manager, because onCreate reads it from there rather than from the
		// intent extra.
		app_Manager.setSID(sid);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		Notification mNotification = new Notification.Builder(this)

		.setContentTitle(name).setContentText(message)
				.setSmallIcon(R.drawable.ic_launcher).setContentIntent(pIntent)
				.setSound(soundUri).build();

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// post notification under a fixed identifier
		notificationManager.notify(notifID, mNotification);

	}

	/**
	 * Removes the notification posted under the given id. onCreate uses it for notifID, the id
	 * both notification kinds share.
	 */
	public void cancelNotification(int notificationId) {

		if (Context.NOTIFICATION_SERVICE != null) {
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager nMgr = (NotificationManager) getApplicationContext()
					.getSystemService(ns);
			nMgr.cancel(notificationId);
		}
	}

	/**
	 * Fetches donor counts per blood group. It rebuilds arraylist and the adapter from the reply,
	 * and sets the total and tagline.
	 */
	private class getTotalUsers extends
			AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions();

			JSONObject json = userFunction.GetTotalBloodGroupUser("", "All");
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// The list is cleared before parsing, and the adapter is set even if parsing fails. A
			// bad reply therefore shows an empty list rather than stale rows.
			arraylist.clear();
			try {
				if (json.getString("success") != null) {
					String res = json.getString("success");
					Log.d("res ", res);
					if (Integer.parseInt(res) == 1) {

						int totalUser = 0;

						JSONArray arr = json.getJSONArray("data");

						for (int i = 0; i < arr.length(); i++) {
							JSONObject JObj = (JSONObject) arr.get(i);

							String bloodGroup = JObj.getString("BloodGroup");
							String total = JObj.getString("total");

							// Each total is a numeric string. For example, rows of "12" and "30"
							// sum to 42, which is shown as "Total Donors (42)".
							totalUser += Integer.parseInt(total);
							Blood_model blood_model = new Blood_model(bloodGroup, total);
							arraylist.add(blood_model);
						}

						txtTotalUsers.setText("Total Donors (" + totalUser
								+ ")");
						txtMessage.setText(json.getString("TagLine"));

					}
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			adapter = new ListViewAdapter_Trans(MainActivity.this, arraylist);
			list.setAdapter(adapter);
		}
	}

	/**
	 * Shows a full-screen hint over the home screen, with a transparent background and no dimming.
	 * It appears on every onCreate for a registered user. Pressing OK closes it and plays a
	 * scale-in animation on the two main buttons.
	 */
	private void OpenPopup() {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_app_hint);
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		Button dialogButton = (Button) dialog.findViewById(R.id.btnOk);
		dialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new ScaleInAnimation(btnFindDonor).animate();
				new ScaleInAnimation(btnDrive).animate();

			}
		});
		dialog.show();

	}

	/**
	 * Opens the detail screen for the request sid with a slide transition. Called from onCreate
	 * when the activity was started from a request notification.
	 */
	private void showPopupForRcvRequestDetail(String sid) {
		Intent intent = new Intent(context, Rcv_Request_Details.class);
		intent.putExtra("sid", sid);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	private Menu menu;

	/**
	 * Besides inflating the menu, this loads the stored profile image into the action bar view
	 * inflated in onCreate. Any database error leaves the default image in place.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// don't forget to store the menu object
		this.menu = menu;

		try {
			Cursor c = db.rawQuery("select image from user where tuid"
					+ "='1'", null);

			if (c.getCount() > 0) {
				if (c.moveToFirst()) {
					// A null image blob leaves the default image. Bytes that BitmapFactory can't
					// decode give null, which clears the image.
					byte[] imgByte = c.getBlob(c.getColumnIndex("image"));
					if (imgByte != null) {
						Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0,
								imgByte.length);
						userImage.setImageBitmap(bitmap);
					}
				}
			}
			c.close();
		} catch (Exception e) {
		}

		// Repeated here and in onResume so the overflow button stays visible on devices that have
		// a hardware menu key.
		getOverflowMenu();
		return true;
	}

	/**
	 * The click sound plays for every item, including ones not handled below. Each handled item
	 * either opens its screen with a slide or opens a dialog. The super call then runs for all
	 * items.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Effects.getInstance().playSound(1);

		if (item.getItemId() == R.id.action_editprofile) {
			Intent intent = new Intent(context, Edit_Register.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else if (item.getItemId() == R.id.action_sentrequest) {
			Intent intent = new Intent(context, Snt_Request.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		} else if (item.getItemId() == R.id.action_receivedrequest) {
			Intent intent = new Intent(context, Rcv_Request.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		} else if (item.getItemId() == R.id.action_rate) {
			OpenDialogForRating();

		} else if (item.getItemId() == R.id.action_aboutus) {
			OpenDialogForAboutApp();

		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey flag to false. This
	 * makes the action bar show the overflow menu even when the device reports a hardware menu
	 * key. If the field is missing, the exception is only printed.
	 */
	private void getOverflowMenu() {

		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			java.lang.reflect.Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		getOverflowMenu();
	}

	/**
	 * Quitting both loopers drops their pending self-reposting runnables, which stops the polling.
	 * Both threads are created together, so checking pollThread alone covers the Welcome redirect
	 * path, where neither thread exists.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pollThread != null) {
			pollThread.quit();
			placeThread.quit();
		}
	}

}
