/*
 * A plain View that declares only the constructor used when inflating from layout XML.
 */
package com.belnoro.donor.abc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
