/*
 * Captures the text, retry flag, retry text and icon of an error request for a
 * CommonInnerPageContainer in final fields, and passes them unchanged to its showError when run.
 */
package cn.talvador.playercommunity.common.page;

import android.graphics.drawable.Drawable;

class ContainerErrorRunnable implements Runnable {
    final CommonInnerPageContainer container;
    final CharSequence text;
    final boolean retry;
    final CharSequence retryText;
    final Drawable icon;

    ContainerErrorRunnable(CommonInnerPageContainer container, CharSequence text, boolean retry, CharSequence retryText, Drawable icon) {
        this.container = container;
        this.text = text;
        this.retry = retry;
        this.retryText = retryText;
        this.icon = icon;
    }

    @Override
    public void run() {
        container.showError(text, retry, retryText, icon);
    }
}
