/*
 * Turns touches on the floating icon into taps, drags and dismissals. On touch down it records
 * where the finger sits relative to the window's layout position, stops running animations and
 * shows the icon at full opacity. Once movement passes a density-scaled threshold, each move
 * repositions the window, clamps it to the screen, shows the hide panel and recolours its label
 * while the icon overlaps it. On release, a gesture that never became a drag fires the click
 * listener; the window is then destroyed if the icon rests over the label, or snapped to the
 * nearest edge otherwise. It reads and writes the window's touching, intersecting, suppressClick
 * and moveCount fields directly.
 */
package cn.talvador.playercommunity.fw.page;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import cn.talvador.playercommunity.R;

/**
 * an util class to make it easier to watch touch events
 */
class SimpleFloatingWindow$DraggableViewTouchListener implements View.OnTouchListener {
	// record the last touch position
	private int mLastX;
	private int mLastY;

	// the delta between touch down position and draggable view's top left
	// position
	private int mTouchDownDeltaX;
	private int mTouchDownDeltaY;

	/**
	 * Owning window; this listener changes its package-visible fields and layoutParams in place.
	 */
	final SimpleFloatingWindow window;

	/**
	 * Reused buffers for getLocationOnScreen, so hit testing on each move allocates nothing.
	 */
	private int[] mDraggableViewPosition;
	private int[] mHideAnchorPosition;

	private Rect mDraggableViewRect;
	private Rect mHideAnchorRect;

	/**
	 * Set once movement crosses mMinDragDistance and kept until the next ACTION_DOWN, so moving
	 * back near the start still counts as a drag rather than a tap.
	 */
	private boolean mDragging;

	/**
	 * 5dp converted to pixels with rounding; at density 2.0 this is (int) 10.5 = 10px.
	 */
	private final int mMinDragDistance;

	public SimpleFloatingWindow$DraggableViewTouchListener(SimpleFloatingWindow window) {
		this.window = window;
		mDraggableViewPosition = new int[2];
		mHideAnchorPosition = new int[2];

		mDraggableViewRect = new Rect();
		mHideAnchorRect = new Rect();

		mMinDragDistance = (int) (5 * window.iconView.getContext()
				.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDragging = false;
			window.touching = true;
			// Touch down bumps moveCount, so it no longer matches the count that earlier delayed
			// fade or alpha runnables were created with.
			window.moveCount++;
			window.cancelAnimations();
			mLastX = (int) event.getRawX();
			mLastY = (int) event.getRawY();
			// Keeps the finger on the same point of the icon: a down at raw x 130 with window x
			// 100 gives delta 30, so a later move to 200 places the window at 170.
			mTouchDownDeltaX = mLastX - window.layoutParams.x;
			mTouchDownDeltaY = mLastY - window.layoutParams.y;
			window.layoutParams.alpha = 1f;
			// layoutParams changes only take effect through updateViewLayout, so the new alpha is
			// pushed at once.
			window.windowManager.updateViewLayout(window.iconView,
					window.layoutParams);

			window.iconView
					.setImageResource(R.drawable.talvador_btn_group_gift);
			break;
		// Cancel neither clicks nor destroys; it only hides the panel and snaps back.
		case MotionEvent.ACTION_CANCEL:
			window.touching = false;
			window.hidePanel.setVisibility(View.GONE);
			window.snapToEdge();
			break;
		case MotionEvent.ACTION_MOVE:
			int newX = (int) event.getRawX();
			int newY = (int) event.getRawY();
			int dx = newX - mLastX;
			int dy = newY - mLastY;

			// Before dragging starts, the early return below skips updating mLastX, so the
			// threshold is measured from the touch-down point rather than from the previous move.
			if (!mDragging
					&& (Math.abs(dx) >= mMinDragDistance || Math.abs(dy) >= mMinDragDistance)) {
				mDragging = true;
			}

			// After the check above this is simply not dragging; the tiny move is consumed without
			// moving the window.
			if (!mDragging && Math.abs(dx) < mMinDragDistance
					&& Math.abs(dy) < mMinDragDistance) {
				return true;
			}

			window.layoutParams.x = newX - mTouchDownDeltaX;
			window.layoutParams.y = newY - mTouchDownDeltaY;
			int halfW = window.iconView.getWidth();
			int halfH = window.iconView.getHeight();
			int left = window.layoutParams.x;
			int top = window.layoutParams.y;
			// do not move view outside of screen
			if (left < 0) {
				newX -= left;
				window.layoutParams.x = 0;
			} else if (left + halfW > window.screenWidth) {
				newX -= left + halfW - window.screenWidth;
				window.layoutParams.x = window.screenWidth - halfW;
			}

			if (top < 0) {
				newY -= top;
				window.layoutParams.y = 0;

			} else if (top + halfH > window.screenHeight) {
				newY -= top + halfH - window.screenHeight;
				window.layoutParams.y = window.screenHeight - halfH;
			}

			window.windowManager.updateViewLayout(window.iconView,
					window.layoutParams);
			mLastX = newX;
			mLastY = newY;

			// The hide panel appears only once a real drag is moving the window.
			if (window.hidePanel.getVisibility() == View.GONE) {
				window.hidePanel.setVisibility(View.VISIBLE);
			}

			// determine whether draggable view intersects label view
			if (doesDraggableViewIntersectHideViewPanel()) {
				// first time intersects
				if (!window.intersecting) {
					window.intersecting = true;
					window.hideLabel
							.setTextColor(-4300749);
					window.iconView
							.setImageResource(R.drawable.talvador_btn_group_gift);
				}
			} else {
				// The intersecting flag makes the colour and icon changes happen only when the
				// icon enters or leaves the label, not on every move.
				if (window.intersecting) {
					window.intersecting = false;
					window.hideLabel
							.setTextColor(-1);
				}
			}

			return true;
		case MotionEvent.ACTION_UP:
			// suppressClick is set by the older-API alpha path and cleared in snapToEdge, blocking
			// a tap while it is set.
			if (!mDragging && !window.suppressClick && window.clickListener != null) {
				window.clickListener.onClick(window.iconView);
			}

			window.touching = false;
			window.hidePanel.setVisibility(View.GONE);

			// Tested against the icon's on-screen position after its last move.
			if (doesDraggableViewIntersectHideViewPanel()) {
				window.destroy();
			} else {
				window.snapToEdge();
			}

			return true;
		}

		return true;
	}

	/**
	 * Builds screen-space rectangles from each view's location and size. Rect.intersect returns
	 * whether they overlap and also shrinks mDraggableViewRect to the overlap, which does no harm
	 * because both rectangles are rebuilt on every call.
	 */
	private boolean doesDraggableViewIntersectHideViewPanel() {
		// locate draggable view and hide view then determine whether they
		// intersects

		window.iconView.getLocationOnScreen(mDraggableViewPosition);
		window.hideLabel.getLocationOnScreen(mHideAnchorPosition);

		mDraggableViewRect.left = mDraggableViewPosition[0];
		mDraggableViewRect.top = mDraggableViewPosition[1];
		mDraggableViewRect.right = mDraggableViewRect.left
				+ window.iconView.getWidth();
		mDraggableViewRect.bottom = mDraggableViewRect.top
				+ window.iconView.getHeight();

		mHideAnchorRect.left = mHideAnchorPosition[0];
		mHideAnchorRect.top = mHideAnchorPosition[1];
		mHideAnchorRect.right = mHideAnchorRect.left
				+ window.hideLabel.getWidth();
		mHideAnchorRect.bottom = mHideAnchorRect.top
				+ window.hideLabel.getHeight();

		return mDraggableViewRect.intersect(mHideAnchorRect);
	}
}
