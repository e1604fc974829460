/*
 * Static helpers shared by the screens: debug logging, a short toast, two styles of OK-only alert,
 * a timed progress dialog, multi-part SMS sending and a share chooser.
 */
package com.belnoro.donor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.telephony.gsm.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privelor.R;

import java.util.ArrayList;

public class V {

	public static void Log(String tag, String msg) {
		// Concatenating with "" turns a null message, such as that of an exception without one,
		// into the text "null" instead of passing null to Log.d.
		Log.d(tag, "" + msg);
	}

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// A null status shows no icon. true shows the success icon and false the fail icon.
		if (status != null) {
			alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
		}
		// The handler is empty because an AlertDialog button dismisses the dialog by itself.
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}

	public static void showCustomAlertDialog(Context context, String title, String message, Boolean status) {
		// Follows the same icon rule on the popup_alert_dailog layout, where the OK button has to
		// dismiss the dialog itself.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_alert_dailog);

		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
		ImageView imgIcon = (ImageView) dialog.findViewById(R.id.imgIcon);
		Button btnOk = (Button) dialog.findViewById(R.id.btnOk);

		txtTitle.setText(title);
		txtMessage.setText(message);
		if (status != null) {
			imgIcon.setImageResource((status) ? R.drawable.success : R.drawable.fail);
		}

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows a cancelable progress dialog for a fixed time. time counts tenths of a second, so a
	 * time of 30 sleeps 3000 ms, and an interrupt ends the wait early.
	 */
	public static class progress extends AsyncTask<String, String, String> {
		private ProgressDialog pDialog;
		Context context;
		int time;
		String message;

		public progress(Context context, int time, String message) {
			this.context = context;
			this.time = time;
			this.message = message;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(context);
			pDialog.setMessage(message);
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				Thread.sleep(time * 100);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
		}
	}

	public static void sendLongSMS(String phone, String txt) {
		Log.d("message body", phone);
		try {
			SmsManager smsManager = SmsManager.getDefault();
			// divideMessage splits long text into SMS-sized parts that are sent as one multi-part
			// message. Any exception is caught and dropped, so the caller learns of no failure.
			ArrayList<String> parts = smsManager.divideMessage(txt);
			smsManager.sendMultipartTextMessage(phone, null, parts, null, null);
		} catch (Exception e) {

		}
	}

	public static void ShareOnSocialApp(Context context, String url) {
		// Wraps the text in a chooser titled "Share via", so the user picks the target app each
		// time.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, url);
		context.startActivity(Intent.createChooser(sendIntent, "Share via"));
	}
}
