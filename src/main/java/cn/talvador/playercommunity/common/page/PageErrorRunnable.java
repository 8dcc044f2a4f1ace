/*
 * Stores a CommonPage plus the text, retry flag, retry text and icon of an error request, then on
 * run passes all of them unchanged to the page's showError.
 */
package cn.talvador.playercommunity.common.page;

import android.graphics.drawable.Drawable;

class PageErrorRunnable implements Runnable {
    final CommonPage page;
    final CharSequence text;
    final boolean retry;
    final CharSequence retryText;
    final Drawable icon;

    PageErrorRunnable(CommonPage page, CharSequence text, boolean retry, CharSequence retryText, Drawable icon) {
        this.page = page;
        this.text = text;
        this.retry = retry;
        this.retryText = retryText;
        this.icon = icon;
    }

    @Override
    public void run() {
        page.showError(text, retry, retryText, icon);
    }
}
