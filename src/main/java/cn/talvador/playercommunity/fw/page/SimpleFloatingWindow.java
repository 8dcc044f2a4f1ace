/*
 * Controls a floating icon added through WindowManager, moving it by changing its layoutParams.
 * From API 11 the position and alpha are animated with ValueAnimator; on older versions the values
 * are set directly and follow-up work is posted as runnables. snapToEdge slides the icon to the
 * nearer side and back inside the bottom edge, passing the X animation's listener whether to fade
 * out afterwards. destroy stops snapping and animations, removes the icon and the hide panel from
 * the window manager, then notifies the destroyed listener. The drag listener drives this class by
 * changing its package-visible fields directly.
 */
package cn.talvador.playercommunity.fw.page;

import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;

public class SimpleFloatingWindow {

	Handler handler;
	ImageView iconView;
	View.OnClickListener clickListener;

	/**
	 * Incremented on every touch down and handed to delayed runnables when they are created.
	 */
	int moveCount;
	private SimpleFloatingWindow$OnDestroyedListener onDestroyedListener;

	View hidePanel;
	TextView hideLabel;

	/**
	 * True while the dragged icon overlaps the hide label.
	 */
	boolean intersecting;

	/**
	 * True between touch down and up or cancel; while set, the older-API path schedules no fade.
	 */
	boolean touching;
	boolean suppressClick;

	boolean pendingHide;
	private ValueAnimator xAnimator;
	private ValueAnimator yAnimator;
	private ValueAnimator alphaAnimator;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	int screenWidth;
	int screenHeight;
	private SnapController snapHelper;

	/**
	 * Snapping and animations are stopped before removal, so no update listener changes a removed
	 * view. The icon is removed only while isAttached reports a parent.
	 */
	public void destroy() {
		if (snapHelper != null) {
			snapHelper.cancel(false);
		}
		cancelAnimations();
		if (isAttached()) {
			windowManager.removeViewImmediate(iconView);
		}

		// make sure hide label is removed
		if (hidePanel.getParent() != null) {
			windowManager.removeViewImmediate(hidePanel);
		}

		if (onDestroyedListener != null) {
			onDestroyedListener.onDestroyed();
		}
	}

	final void cancelAnimations() {
		// ValueAnimator needs API 11, so below that no animator is ever created.
		if (Build.VERSION.SDK_INT >= 11) {
			if (xAnimator != null) {
				xAnimator.cancel();
			}
			if (yAnimator != null) {
				yAnimator.cancel();
			}
			if (alphaAnimator != null) {
				alphaAnimator.cancel();
			}
		}
	}

	final boolean isAttached() {
		return iconView.getParent() != null;
	}

	final void snapToEdge() {
		suppressClick = false;
		int[] location = new int[2];
		iconView.getLocationOnScreen(location);
		int iconX = layoutParams.x;
		int iconY = layoutParams.y;
		int newXPos;
		// a view above the screen is moved back to the top
		int newYPos = 0;

		// Compares the icon's centre with the screen middle. With width 1080, icon 120 at x 500,
		// the centre is 560, which is not less than 540, so the icon goes to 960.
		if (iconX + iconView.getWidth() / 2 < screenWidth / 2) {
			newXPos = 0;
		} else {
			newXPos = screenWidth - iconView.getWidth();
		}

		// A negative y keeps the target 0 (top), a bottom overflow is pulled up to screenHeight
		// minus the icon height, and anything else gets the MAX_VALUE sentinel, meaning no Y
		// animation.
		if (iconY >= 0) {
			if (iconY + iconView.getHeight() > screenHeight) {
				newYPos = screenHeight - iconView.getHeight();
			} else {
				newYPos = Integer.MAX_VALUE;
			}
		}

		animateToX(newXPos, true);
		if (newYPos != Integer.MAX_VALUE) {
			animateToY(newYPos);
		}
	}

	private void animateToY(int newYPos) {
		if (Build.VERSION.SDK_INT < 11) {
			if (isAttached()) {
				layoutParams.y = newYPos;
				windowManager.updateViewLayout(iconView, layoutParams);
			}
		} else {
			if (yAnimator != null) {
				yAnimator.cancel();
			}
			// Starts from the current y, so an interrupted snap continues from where it stopped.
			yAnimator = ValueAnimator.ofInt(layoutParams.y, newYPos);
			yAnimator.setInterpolator(new DecelerateInterpolator());
			yAnimator.setDuration(300);
			yAnimator.addUpdateListener(new YAnimatorUpdateListener(this));
			yAnimator.start();
		}
	}

	private void animateToX(int newXPos, boolean delayFadeout) {
		if (Build.VERSION.SDK_INT < 11) {
			if (isAttached()) {
				layoutParams.x = newXPos;
				windowManager.updateViewLayout(iconView, layoutParams);
				// With delayFadeout, a fade runs 1500ms later unless a finger is down; the
				// runnable carries the current moveCount.
				if (delayFadeout) {
					if (!touching) {
						iconView.postDelayed(
								new DelayedFadeRunnable(this, moveCount), 1500);
					}
				} else {
					if (newXPos < 0) {
						iconView.setImageResource(R.drawable.talvador_btn_group_gift);
					} else {
						iconView.setImageResource(R.drawable.talvador_btn_group_gift);
					}
				}
			}
		} else {
			if (xAnimator != null) {
				xAnimator.cancel();
			}
			xAnimator = ValueAnimator.ofInt(layoutParams.x, newXPos);
			xAnimator.setInterpolator(new DecelerateInterpolator());
			xAnimator.setDuration(300);
			xAnimator.addUpdateListener(new XAnimatorUpdateListener(this));
			xAnimator.addListener(new XAnimatorListener(this,
					delayFadeout, newXPos));
			xAnimator.start();
		}
	}

	/**
	 * On older APIs it jumps straight to toAlpha and the edge x, sets suppressClick, and posts
	 * AlphaFinishedRunnable with no delay so it runs after the current message.
	 */
	private void animateAlpha(float fromAlpha, final float toAlpha) {
		if (Build.VERSION.SDK_INT < 11) {
			if (isAttached()) {
				layoutParams.alpha = toAlpha;
				layoutParams.x = computeEdgeX();
				windowManager.updateViewLayout(iconView, layoutParams);
				suppressClick = true;
				iconView.postDelayed(new AlphaFinishedRunnable(
						this, moveCount), 0);
			}
		} else {
			if (alphaAnimator != null) {
				alphaAnimator.cancel();
			}

			alphaAnimator = ValueAnimator.ofFloat(fromAlpha, toAlpha);
			alphaAnimator.setDuration(300);
			alphaAnimator.addUpdateListener(new AlphaAnimatorUpdateListener(this));
			alphaAnimator.addListener(new AlphaAnimatorListener(this));
			alphaAnimator.start();
		}
	}

	/**
	 * Places half the icon off the nearer side: with screen 1080 and icon 120, the left half gives
	 * -60 and the right half gives 1020.
	 */
	int computeEdgeX() {
		int[] location = new int[2];
		iconView.getLocationOnScreen(location);
		int newXPosition;
		if (location[0] < screenWidth / 2) {
			newXPosition = -(iconView.getWidth() / 2);
		} else {
			newXPosition = (screenWidth - iconView.getWidth() / 2);
		}
		return newXPosition;
	}
}
