/*
 * Connects the web view's chrome events to CommentBrowserPage: the title updates two page fields,
 * and every JavaScript prompt becomes a share panel instead of a dialog.
 */
package cn.talvador.playercommunity.pages.common;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The document title becomes the page title and the share title; the share button's prompt
 * (image URL, excerpt) opens the share panel.
 */
class BrowserWebChromeClient extends WebChromeClient {
    final CommentBrowserPage page;

    BrowserWebChromeClient(CommentBrowserPage page) {
        this.page = page;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        page.shareText = title;
        page.setTitleText(title);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        SharePanelPage sharePanel = new SharePanelPage(page.y());
        sharePanel.setSource("\u6d4f\u89c8\u5668\u5206\u4eab");
        // The prompt's message and default value go to the share listener along with the current
        // shareText. If no title has arrived yet, that is whatever shareText held before.
        sharePanel.setShareTypeListener(new WebShareSelectListener(page.webView, page.shareText, message, defaultValue));
        sharePanel.a(null, true);
        // Cancelling gives the page's prompt call no value; returning true stops the web view from
        // showing its own dialog.
        result.cancel();
        return true;
    }
}
