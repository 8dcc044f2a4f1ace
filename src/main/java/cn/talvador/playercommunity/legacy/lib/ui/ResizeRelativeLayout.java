/*
 * Whenever the size changes and a listener is set, posts a ResizeTask that carries the layout's
 * current edges.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports each new size, after the layout pass, to its resize listener.
 */
public class ResizeRelativeLayout extends RelativeLayout {

	OnResizeListener resizeListener;

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resizeListener != null) {
			// The edges are captured now, but the task runs after the current layout pass has
			// finished.
			post(new ResizeTask(this, getLeft(), getTop(), getRight(), getBottom()));
		}
	}

	public interface OnResizeListener {
		void onResized(int left, int top, int right, int bottom);
	}
}
