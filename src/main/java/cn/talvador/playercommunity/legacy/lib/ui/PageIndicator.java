/*
 * Measures a width of itemCount dots separated by one-dot gaps and draws them centred in the view.
 * getDot chooses a layer or sets a state for each dot, and getDotSize falls back to 8 dp. Count
 * and drawable changes relayout because the size changes, while setCurrentItem only redraws.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;

import cn.talvador.playercommunity.StyleableAttrs;

/**
 * Row of page dots. The dot drawable's layer 0 is an other page, layer 1 the current one; a
 * one-layer drawable is drawn in its selected state for the current page.
 */
public class PageIndicator extends View {

	private Drawable dotDrawable;
	private int itemCount;
	private int currentItem;

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The dot drawable may be missing from XML. Then nothing is drawn, but space is still
		// measured at the 8 dp fallback.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.PageIndicator);
		dotDrawable = a.getDrawable(StyleableAttrs.PageIndicator_dot_drawable);
		a.recycle();
	}

	public void setDotDrawable(Drawable dotDrawable) {
		this.dotDrawable = dotDrawable;
		requestLayout();
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
		requestLayout();
	}

	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
		invalidate();
	}

	private Drawable getDot(boolean current) {
		if (dotDrawable instanceof LayerDrawable && ((LayerDrawable) dotDrawable).getNumberOfLayers() > 1) {
			return ((LayerDrawable) dotDrawable).getDrawable(current ? 1 : 0);
		}
		// One drawable serves every dot, so its state has to be set right before each draw. onDraw
		// does this by calling getDot once per dot.
		dotDrawable.setState(current ? SELECTED_STATE_SET : EMPTY_STATE_SET);
		return dotDrawable;
	}

	private int getDotSize() {
		int size = dotDrawable == null ? 0 : getDot(false).getIntrinsicWidth();
		// A non-positive intrinsic width, such as a shape with no size, falls back to 8 dp, which
		// is 24 px at density 3.
		return size > 0 ? size : (int) (8 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = getDotSize();
		// The width is size * (2n - 1), so 4 dots of 24 px need 168 px plus padding. The max(0)
		// covers itemCount 0, where the formula gives -size.
		setMeasuredDimension(resolveSize(Math.max(0, size * (2 * itemCount - 1)) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (dotDrawable == null) {
			return;
		}
		int size = getDotSize();
		// Centred in the full width. Dot i starts at left + 2 * size * i; for example, a width of
		// 200 and dots of 168 give left 16, and dot 2 starts at 112.
		int left = (getWidth() - size * (2 * itemCount - 1)) / 2;
		int top = (getHeight() - size) / 2;
		for (int i = 0; i < itemCount; i++) {
			Drawable dot = getDot(i == currentItem);
			dot.setBounds(left + 2 * size * i, top, left + 2 * size * i + size, top + size);
			dot.draw(canvas);
		}
	}
}
