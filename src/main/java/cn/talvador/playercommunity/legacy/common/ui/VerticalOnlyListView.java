/*
 * Swallows horizontal drags in an OverScrollListView, passes vertical and other touches through,
 * and reports each vertical step to an optional listener. onTouchEvent records a down point on
 * press. Each move then calls checkScrollDirection, which compares the distance from that point
 * with touchSlop, sets scrollState and moves the point forward. scrollState is shared by the two
 * methods and keeps its last value until a move passes the slop.
 */
package cn.talvador.playercommunity.legacy.common.ui;

import android.view.MotionEvent;

import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

/**
 * 屏蔽非垂直滑动
 */
public class VerticalOnlyListView extends OverScrollListView {

    private float downX, downY;
    private VerticalScrollListener scrollListener;

    private static final int SCROLL_X = 1;
    private static final int SCROLL_Y = 2;
    private int scrollState;

    private int touchSlop;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = true;
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                checkScrollDirection(x, y);

                // In the horizontal state this returns true without calling super, so the list
                // neither scrolls nor sees the move.
                if (scrollState == SCROLL_X) {
                    Logger.debug("it is xy move >>> ");
                    return result;
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        result = super.onTouchEvent(ev);
        return result;
    }

    /**
     * Example with touchSlop 8: dx 20 and dy 5 give the horizontal state, while dx 3 and dy 12
     * give the vertical one. Either way the down point moves to the current spot, so later moves
     * are measured step by step.
     */
    private void checkScrollDirection(float x, float y) {
        int moveX = (int) Math.abs(x - downX);
        int moveY = (int) Math.abs(y - downY);

        boolean isMoveXSlop = moveX > touchSlop;
        boolean isMoveYSlop = moveY > touchSlop;

        if (isMoveXSlop && moveX > moveY) {
            scrollState = SCROLL_X;

            downX = x;
            downY = y;
        } else if (isMoveYSlop) {
            scrollState = SCROLL_Y;

            if (scrollListener != null) {
                // A positive y change means the finger moved down the screen and is reported as
                // onScrollDown. An upward move beyond the slop is reported as onScrollUp.
                if (y - downY > touchSlop) {
                    scrollListener.onScrollDown();
                } else {
                    scrollListener.onScrollUp();
                }
            }

            downX = x;
            downY = y;
        }
    }

    public void setOnVerticalScrollListener(VerticalScrollListener l) {
        this.scrollListener = l;
    }

    protected VerticalOnlyListView() {
        super(null);
    }

    public interface VerticalScrollListener {
        void onScrollUp();

        void onScrollDown();
    }
}
