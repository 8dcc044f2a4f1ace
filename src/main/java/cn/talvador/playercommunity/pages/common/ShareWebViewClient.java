package cn.talvador.playercommunity.pages.common;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Forwards each event to the page's optional webViewClient first, then updates the loading
 * indicator and the share button.
 */
class ShareWebViewClient extends WebViewClient
{

    final BrowserPage page;

    private boolean loadFailed;

    ShareWebViewClient(BrowserPage browserpage)
    {
        page = browserpage;
    }

    @Override
    public void onPageFinished(WebView webview, String s)
    {
        super.onPageFinished(webview, s);
        if (page.webViewClient != null)
        {
            page.webViewClient.onPageFinished(webview, s);
        }
        if (!loadFailed)
        {
            page.showContent();
        }
        // In share mode the share button is hidden while a page loads and shown once loading
        // finishes.
        if (page.shareMode)
        {
            page.setRightButtonVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        super.onPageStarted(webview, s, bitmap);
        if (page.webViewClient != null)
        {
            page.webViewClient.onPageStarted(webview, s, bitmap);
        }
        loadFailed = false;
        page.clearTitle();
        if (page.shareMode)
        {
            page.setRightButtonVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView webview, int i, String s, String s1)
    {
        super.onReceivedError(webview, i, s, s1);
        if (page.webViewClient != null)
        {
            page.webViewClient.onReceivedError(webview, i, s, s1);
        }
        // Any load error switches the page to its error view, whatever the delegate did.
        loadFailed = true;
        page.showRetryError();
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webview, KeyEvent keyevent)
    {
        if (page.webViewClient != null && page.webViewClient.shouldOverrideKeyEvent(webview, keyevent))
        {
            return true;
        } else
        {
            return super.shouldOverrideKeyEvent(webview, keyevent);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        // Always returns true: the URL loads in this same WebView unless the delegate reports that
        // it handled it.
        if (page.webViewClient == null || !page.webViewClient.shouldOverrideUrlLoading(webview, s))
        {
            webview.loadUrl(s);
        }
        return true;
    }
}
