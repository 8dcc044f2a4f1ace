/*
 * Passes every touch on to OverScrollListView unchanged, and along the way reports vertical
 * movement in slop-sized steps to an optional listener. lastY is the anchor: it is set on down,
 * moved forward by checkScrollDirection after each reported step, and set to 0 on up.
 */
package cn.talvador.playercommunity.legacy.common.ui;

import android.view.MotionEvent;

import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

public class VerticalScrollListView extends OverScrollListView {

    private float lastY;
    private VerticalScrollListener scrollListener;

    private int touchSlop;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                checkScrollDirection(y);
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
            case MotionEvent.ACTION_UP:
                lastY = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Example with touchSlop 8 and lastY 100: a move to 112 reports onScrollDown and sets lastY to
     * 112. A move to 105 reports nothing and leaves the anchor where it is.
     */
    private void checkScrollDirection(float y) {
        if ((int) Math.abs(y - lastY) > touchSlop) {
            if (scrollListener != null) {
                if (y - lastY > touchSlop) {
                    scrollListener.onScrollDown();
                } else {
                    scrollListener.onScrollUp();
                }
            }
            lastY = y;
        }
    }

    public void setOnVerticalScrollListener(VerticalScrollListener l) {
        this.scrollListener = l;
    }

    protected VerticalScrollListView() {
        super(null);
    }

    public interface VerticalScrollListener {
        void onScrollUp();

        void onScrollDown();
    }
}
