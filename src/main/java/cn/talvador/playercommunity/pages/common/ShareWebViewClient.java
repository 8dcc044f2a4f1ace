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

    ShareWebViewClient(BrowserPage browserPage)
    {
        page = browserPage;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        if (page.webViewClient != null)
        {
            page.webViewClient.onPageFinished(view, url);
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
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        if (page.webViewClient != null)
        {
            page.webViewClient.onPageStarted(view, url, favicon);
        }
        loadFailed = false;
        page.showLoading();
        if (page.shareMode)
        {
            page.setRightButtonVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (page.webViewClient != null)
        {
            page.webViewClient.onReceivedError(view, errorCode, description, failingUrl);
        }
        // Any load error switches the page to its error view, whatever the delegate did.
        loadFailed = true;
        page.showRetryError();
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
    {
        if (page.webViewClient != null && page.webViewClient.shouldOverrideKeyEvent(view, event))
        {
            return true;
        } else
        {
            return super.shouldOverrideKeyEvent(view, event);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Always returns true: the URL loads in this same WebView unless the delegate reports that
        // it handled it.
        if (page.webViewClient == null || !page.webViewClient.shouldOverrideUrlLoading(view, url))
        {
            view.loadUrl(url);
        }
        return true;
    }
}
