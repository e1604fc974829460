/*
 * Shows the splash layout and, when a network is available, moves on to MainActivity after a short
 * pause. The pause runs on a separate thread, which starts the main screen with a fade and then
 * finishes this one so back does not return here. With no network, no thread starts and the splash
 * stays on screen.
 */
package com.belnoro.donor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.privelor.R;
import com.belnoro.donor.utils.Network_Controller;

public class SplashScreen extends Activity {

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		context = this;
		try {
			// When isNetworkAvailable returns false, nothing else happens here. The alert below
			// runs only if the check itself throws.
			if (Network_Controller.isNetworkAvailable(getApplication())) {
				Thread background = new Thread() {
					@Override
					public void run() {

						try {
							// Wait briefly, then open the main screen
							sleep(500);
							Intent i = new Intent(getBaseContext(),
									MainActivity.class);
							// Started before finish, so the main screen is already launching when
							// this activity closes.
							startActivity(i);
							overridePendingTransition(R.anim.fadeout,
									R.anim.fadein);

							// Remove activity
							finish();
						} catch (Exception e) {
						}
					}
				};

				// start thread
				background.start();
			}
		} catch (Exception e) {
			V.showAlertDialog(context, "Internet Connection Error",
					"Please connect to Internet connection", false);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
