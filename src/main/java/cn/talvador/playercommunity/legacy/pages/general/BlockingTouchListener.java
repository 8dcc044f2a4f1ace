/*
 * Returns true for every event, so the view it is attached to consumes all touches and its own
 * touch handling never runs.
 */
package cn.talvador.playercommunity.legacy.pages.general;

import android.view.MotionEvent;
import android.view.View;

class BlockingTouchListener implements View.OnTouchListener {
    final BaseCallBackPage page;

    BlockingTouchListener(BaseCallBackPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
