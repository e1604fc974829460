// Stand-in for the flipdigit library's Flipmeter (not served by any registry): six digit TextViews, no flip art.
package com.brivalor.flipdigit.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Flipmeter extends LinearLayout {
	private static final int[] IDS = { R.id.widget_flipmeter_spinner_100k, R.id.widget_flipmeter_spinner_10k,
			R.id.widget_flipmeter_spinner_1k, R.id.widget_flipmeter_spinner_100, R.id.widget_flipmeter_spinner_10,
			R.id.widget_flipmeter_spinner_1 };
	private TextView[] digits = new TextView[IDS.length];

	public Flipmeter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.widget_flipmeter, this, true);
		for (int i = 0; i < IDS.length; i++) {
			digits[i] = (TextView) findViewById(IDS[i]);
		}
	}

	public void setValue(int value, boolean animate) {
		String s = String.format("%06d", Math.max(0, value) % 1000000);
		for (int i = 0; i < IDS.length; i++) {
			digits[i].setText(String.valueOf(s.charAt(i)));
		}
	}
}
