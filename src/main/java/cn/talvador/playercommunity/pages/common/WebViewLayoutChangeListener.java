/*
 * Watches the web view's layout bounds and scrolls commentListView to its end when the view's
 * bottom edge moves up.
 */
package cn.talvador.playercommunity.pages.common;

import android.view.View;

/**
 * When the web view gets shorter (the input bar or keyboard opened), the comment list jumps to its end.
 */
class WebViewLayoutChangeListener implements View.OnLayoutChangeListener {
    final CommentBrowserPage page;

    WebViewLayoutChangeListener(CommentBrowserPage page) {
        this.page = page;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a smaller bottom triggers the scroll. A taller or unchanged view leaves the list
        // position alone.
        if (bottom < oldBottom) {
            page.commentListView.setSelection(page.commentListView.getCount());
        }
    }
}
