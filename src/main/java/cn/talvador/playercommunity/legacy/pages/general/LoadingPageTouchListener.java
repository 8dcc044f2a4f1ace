/*
 * Runs the loading page's cancel on every touch event and returns true, consuming the event
 * whether or not the page is cancelable.
 */
package cn.talvador.playercommunity.legacy.pages.general;

import android.view.MotionEvent;
import android.view.View;

class LoadingPageTouchListener implements View.OnTouchListener {
    final LoadingPage page;

    LoadingPageTouchListener(LoadingPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        page.cancel();
        return true;
    }
}
