/*
 * Scrolls a ListPage's list back to the top when the header title, where ListPage attaches this
 * listener, gets two taps in quick succession.
 */
package cn.talvador.playercommunity.common.page;

import android.view.MotionEvent;
import android.view.View;

class ScrollToTopTouchListener implements View.OnTouchListener {
    final ListPage page;
    /**
     * Zero means no earlier tap has been recorded.
     */
    private long lastTapTime;

    ScrollToTopTouchListener(ListPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Two ACTION_UP events at most 300 ms apart trigger the scroll: ups at 1000 and
                // 1250 ms scroll, while 1000 and 1400 ms do not. A list scrolled past position 10
                // first jumps to 10, so the smooth scroll covers at most ten rows.
                if(lastTapTime != 0 && (System.currentTimeMillis() - lastTapTime) <= 300) {
                    if(page.listWrapper.getFirstVisiblePosition() > 10) {
                        page.listWrapper.setSelection(10);
                    }
                    page.listWrapper.smoothScrollToPositionFromTop(0, 0, 5);
                    lastTapTime = 0;
                }
                lastTapTime = System.currentTimeMillis();
                break;
        }
        return true;
    }
}
