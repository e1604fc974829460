/*
 * Displays a stored admin notification and clears it from the status bar. onCreate gets a
 * Notification_Model from App_Manager.getObject and fills the subject, message and date views only
 * when one is returned. It then cancels the system notification whose id is MainActivity.notifID.
 */
package com.belnoro.donor;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.privelor.R;
import com.belnoro.donor.custom.CustomActivity;
import com.belnoro.donor.model.Notification_Model;

public class Donor_Admin_Notification extends CustomActivity {
	App_Manager app_Manager;
	TextView txtSubject, txtMessage, txtDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_donor_notification);
		// The up arrow is hidden in this screen's action bar.
		getActionBar().setDisplayHomeAsUpEnabled(false);
		Effects.getInstance().init(this);
		app_Manager = new App_Manager(this);
		
		txtSubject = (TextView) findViewById(R.id.txtSubject);
		txtMessage = (TextView) findViewById(R.id.txtMessage);
		txtDate = (TextView) findViewById(R.id.txtDate);
		
		Notification_Model notification = app_Manager.getObject();
		if (notification != null) {
			txtSubject.setText(notification.subject);
			txtMessage.setText(notification.message);
			txtDate.setText(notification.date);
		}
		cancelNotification(MainActivity.notifID);
	}
	
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
		Effects.getInstance().playSound(1);
	}
	
	/**
	 * Gets the NotificationManager from the application context and cancels the notification with
	 * the given id.
	 */
	public void cancelNotification(int notificationId) {
		if (Context.NOTIFICATION_SERVICE != null) {
		     String ns = Context.NOTIFICATION_SERVICE;
		     NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(ns);
		    nMgr.cancel(notificationId);
		  }
	}	
}
