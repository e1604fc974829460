/*
 * Reports whether a network connection is active, and passes alerts on to V.showAlertDialog.
 */
package com.belnoro.donor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belnoro.donor.V;

public class ConnectionDetector {
	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	/**
	 * True only when there is an active network that is connected; a missing ConnectivityManager
	 * or no active network gives false.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				return true;
			}
		}
		return false;
	}

	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		V.showAlertDialog(context, title, message, status);
	}
}
