/*
 * First screen, offering a choice between the Register and Existing_User screens. Each button
 * opens its screen with a slide from the right and plays sound 1. init runs first so that the
 * sound is loaded.
 */
package com.belnoro.donor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.privelor.R;
import com.belnoro.donor.custom.CustomActivity;

public class Welcome extends CustomActivity {
	Button btnNew, btnExisting;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		context = this;
		// Effects loads its sound only on the first init, so this call does nothing more when
		// another screen has already made it.
		Effects.getInstance().init(this);

		btnNew = (Button) findViewById(R.id.btnNew);
		btnExisting = (Button) findViewById(R.id.btnExisting);

		btnNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, Register.class));
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				Effects.getInstance().playSound(1);
			}
		});

		btnExisting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, Existing_User.class));
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				Effects.getInstance().playSound(1);
			}
		});
	}
}
