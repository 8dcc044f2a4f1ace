/*
 * Swallows long presses on any view it is attached to.
 */
package cn.talvador.playercommunity.common.web;

import android.view.View;

/**
 * Block long click event.
 */
class LongClickBlocker implements View.OnLongClickListener {
    final CustomWebView webView;

    LongClickBlocker(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks the long click as handled, so Android runs no default long-press
        // response.
        return true;
    }
}
