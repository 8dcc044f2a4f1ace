/*
 * Holds the arguments of a TabInnerPage error request made off the main looper and passes them
 * unchanged to showErrorView when run. Nulls keep the layout's current values.
 */
package cn.talvador.playercommunity.common.page;

import android.graphics.drawable.Drawable;

class TabErrorRunnable implements Runnable {
    final TabInnerPage page;
    final CharSequence text;
    final boolean retry;
    final CharSequence retryText;
    final Drawable icon;

    TabErrorRunnable(TabInnerPage page, CharSequence text, boolean retry, CharSequence retryText, Drawable icon) {
        this.page = page;
        this.text = text;
        this.retry = retry;
        this.retryText = retryText;
        this.icon = icon;
    }

    @Override
    public void run() {
        page.showErrorView(text, retry, retryText, icon);
    }
}
