/*
 * Saves the compound drawables once the superclass has applied the XML, and uses them as the idle
 * set. startPlay replaces the slot at drawableIndex with a fresh drawable inflated from anim_res
 * and starts it if it is an AnimationDrawable. stopPlay clears the flag and posts
 * AnimationStopTask; pickDrawable and resetDrawables are package-visible helpers that read that
 * slot and restore the idle set.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import cn.talvador.playercommunity.StyleableAttrs;

/**
 * Voice play button: while playing, the compound drawable on the "direction" side (0 left,
 * 1 top, 2 right, 3 bottom) is replaced by the running animation anim_res.
 */
public class PlayButton extends Button {

	int drawableIndex;
	private final int animRes;
	private final Drawable[] idleDrawables;
	private boolean playing;

	public PlayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.PlayButton);
		// Used directly as an index into the four-slot compound drawable array, so only values 0
		// to 3 are valid.
		drawableIndex = a.getInt(StyleableAttrs.PlayButton_direction, 0);
		animRes = a.getResourceId(StyleableAttrs.PlayButton_anim_res, 0);
		a.recycle();
		idleDrawables = getCompoundDrawables();
	}

	public boolean isPlaying() {
		return playing;
	}

	public void startPlay() {
		playing = true;
		// With no anim_res, the button still reports playing but its look never changes.
		if (animRes == 0) {
			return;
		}
		Drawable[] drawables = getCompoundDrawables().clone();
		Drawable animation = getResources().getDrawable(animRes);
		// setCompoundDrawables draws with the bounds it is given, so they are set to the
		// animation's intrinsic size.
		animation.setBounds(0, 0, animation.getIntrinsicWidth(), animation.getIntrinsicHeight());
		drawables[drawableIndex] = animation;
		setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
		if (animation instanceof AnimationDrawable) {
			((AnimationDrawable) animation).start();
		}
	}

	public void stopPlay() {
		// The flag clears at once. Restoring the drawables is deferred to a task posted to this
		// view's UI thread.
		playing = false;
		post(new AnimationStopTask(this));
	}

	Drawable pickDrawable(Drawable[] drawables) {
		return drawables[drawableIndex];
	}

	void resetDrawables() {
		setCompoundDrawables(idleDrawables[0], idleDrawables[1], idleDrawables[2], idleDrawables[3]);
	}
}
