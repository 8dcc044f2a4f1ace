/*
 * Scrolls the gallery manager's scroll view to its right end when run.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class ScrollRightRunnable implements Runnable {
    final GalleryMenuManager manager;

    ScrollRightRunnable(GalleryMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.scrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
