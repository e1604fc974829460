/*
 * Checks for an internet connection through a ConnectionDetector. When there is none, it shows an
 * alert dialog and returns false.
 */
package com.belnoro.donor.utils;

import android.content.Context;
import android.util.Log;

public class Network_Controller {
	
		static ConnectionDetector cd;

		Context context;
		public Network_Controller(Context context)
		{
			this.context = context;
		}
		
		private static String KEY_SUCCESS = "success";
		private static String KEY_ERROR_MSG = "error_msg";

		// Checks connectivity and shows an alert dialog when offline
		public static Boolean isNetworkAvailable(Context context) {

			// Every call builds a new detector and stores it in the shared static field, replacing
			// the previous one.
			cd = new ConnectionDetector(context);

			Boolean Network_Flag = false;

			if (cd.isConnectingToInternet()) {

				Network_Flag = true;

			} else {
				
				cd.showAlertDialog(context, "Internet Connection Error", "Please connect to Internet connection", false);
			
				Log.d("Network", "Network is not available");
				// Stop executing code by return
				return false;
			}
			Log.d("Network", "Network is available");

			// Reached only when connected, so the result here is true.
			return Network_Flag;

		}
}
