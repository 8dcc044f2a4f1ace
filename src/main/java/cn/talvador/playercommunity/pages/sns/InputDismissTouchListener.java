/*
 * Hides the comment input panel on any touch of the view it is attached to. It returns false so
 * the touch still reaches that view's own handling.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.MotionEvent;
import android.view.View;

class InputDismissTouchListener implements View.OnTouchListener {
    final SnsOthersStatusDetailPage page;

    InputDismissTouchListener(SnsOthersStatusDetailPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        page.hideInputPanel();
        return false;
    }
}
