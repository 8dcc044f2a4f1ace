/*
 * Runnable that stops the button's compound-drawable animation when the drawable picked by
 * pickDrawable is an AnimationDrawable, then restores the button's drawables.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

class AnimationStopTask implements Runnable {
	final PlayButton button;

	AnimationStopTask(PlayButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		Drawable[] drawables = button.getCompoundDrawables();
		// Checks the array is long enough before pickDrawable reads from it.
		if (drawables.length > button.drawableIndex) {
			Drawable leftDrawable = button.pickDrawable(drawables);
			if (leftDrawable instanceof AnimationDrawable) {
				AnimationDrawable maskAnimation = (AnimationDrawable) leftDrawable;
				maskAnimation.stop();
			}
		}
		// Runs even when no animation was found, so the drawables are restored in every case.
		button.resetDrawables();
	}
}
