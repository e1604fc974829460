// Stand-in for EasyAndroidAnimations' BounceAnimation (library not served by any registry): bounces a view up and back.
package com.easyandroidanimations.library;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;

public class BounceAnimation {
	private View view;

	public BounceAnimation(View view) {
		this.view = view;
	}

	public void animate() {
		float h = view.getHeight() > 0 ? view.getHeight() / 2f : 20f;
		ObjectAnimator a = ObjectAnimator.ofFloat(view, "translationY", -h, 0f);
		a.setInterpolator(new BounceInterpolator());
		a.setDuration(500);
		a.start();
	}
}
