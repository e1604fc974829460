/*
 * Displays the testing1 layout. onCreate does nothing beyond the parent's onCreate and setting
 * that content view.
 */
package com.belnoro.donor;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.privelor.R;
import com.belnoro.donor.custom.CustomActivity;

public class Testing extends CustomActivity {
	ImageView imgUser;
	Button btnGallery, btnCapture;
	/**
	 * The two request codes are private constants with distinct values, 1 and 2.
	 */
	private final int PICK_IMAGE=1,CAPTURE_IMAGE=2;
	private String imgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testing1);
	}
}
