/*
 * Tracks each load with loadFailed, which is reset when a page starts and set by onReceivedError,
 * and reports the outcome to CommentBrowserPage through loadFlag.
 */
package cn.talvador.playercommunity.pages.common;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links open in the same web view. The page shows its content once the article (loadFlag) and the
 * status (reloadFlag) are both loaded; in share mode the share button shows only on a loaded page.
 */
class BrowserWebViewClient extends WebViewClient {
    final CommentBrowserPage page;
    private boolean loadFailed;

    BrowserWebViewClient(CommentBrowserPage page) {
        this.page = page;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation inside this web view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadFailed = false;
        if (page.shareMode) {
            // Hidden for the whole load and made visible again in onPageFinished.
            page.setRightButtonVisibility(View.GONE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The web view still calls onPageFinished after an error, so loadFlag ends up false for a
        // failed load.
        page.loadFlag = !loadFailed;
        // While reloadFlag is still false, the content is not shown here.
        if (page.reloadFlag && !loadFailed) {
            page.showContent();
        }
        if (page.shareMode) {
            page.setRightButtonVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        loadFailed = true;
        // Shows the page's state view at once, before onPageFinished runs.
        page.showState(null, true, null, null);
    }
}
