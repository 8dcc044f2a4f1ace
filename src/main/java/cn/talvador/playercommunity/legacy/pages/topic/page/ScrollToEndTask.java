/*
 * Runnable posted by GalleryMenuPage.addImage that scrolls the page's thumbnail strip fully to its
 * right end.
 */
package cn.talvador.playercommunity.legacy.pages.topic.page;

import android.view.View;

class ScrollToEndTask implements Runnable {
    final GalleryMenuPage page;

    ScrollToEndTask(GalleryMenuPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.scrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
