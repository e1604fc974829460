/*
 * Base screen that shows the action bar's up arrow, which subclasses handle as home.
 */
package com.belnoro.donor.custom;

import android.app.Activity;
import android.os.Bundle;

public class CustomActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}
}
