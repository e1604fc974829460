// Stand-in for EasyAndroidAnimations' ScaleInAnimation (library not served by any registry): grows a view from scale 0 to 1.
package com.easyandroidanimations.library;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleInAnimation {
	private View view;

	public ScaleInAnimation(View view) {
		this.view = view;
	}

	public void animate() {
		view.setVisibility(View.VISIBLE);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f),
				ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f));
		set.setDuration(300);
		set.start();
	}
}
