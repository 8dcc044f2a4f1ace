/*
 * Proceeds past the warning: warningView is set to GONE and page.url is loaded into webView with
 * no further check on the URL.
 */
package cn.talvador.playercommunity.pages.common;

import android.view.View;

/**
 * "Continue" on the untrusted-URL warning: hides it and loads the URL anyway.
 */
class WarningApproveClickListener implements View.OnClickListener {
    final CommentBrowserPage page;

    WarningApproveClickListener(CommentBrowserPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.warningView.setVisibility(View.GONE);
        page.webView.loadUrl(page.url);
    }
}
