/*
 * Web view client installed by CustomWebView that passes events to an optional delegate and adds
 * its own rules. Bridge URLs go to BridgeHolder, non-http page loads are stopped, PushManager
 * hears of every finished page and every SSL error cancels the load.
 */
package cn.talvador.playercommunity.common.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.talvador.playercommunity.common.cr.BridgeHolder;
import cn.talvador.playercommunity.legacy.common.ui.PushManager;
import cn.talvador.playercommunity.legacy.common.ui.UiHost;

public class WebViewClientProxy extends WebViewClient {
    private android.webkit.WebViewClient delegate;

    public void setDelegate(android.webkit.WebViewClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The delegate may claim the URL, and otherwise the base class decides.
        if (delegate != null && delegate.shouldOverrideUrlLoading(view, url)) {
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (delegate != null) {
            delegate.onPageFinished(view, url);
        }

        // Runs after the delegate on every finished page, whatever the delegate did.
        PushManager.getInstance(view.getContext()).onPageFinished();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (url != null && url.startsWith("wh://")) {
            //handle js bridge
            BridgeHolder.getBridge().handleUrl((UiHost) view, url);
        } else if (url != null && url.startsWith("http")) {
            super.onPageStarted(view, url, favicon);

            if (delegate != null) {
                delegate.onPageStarted(view, url, favicon);
            }
        } else {
            // 不允许使用非 http 的协议
            view.stopLoading();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        if (delegate != null) {
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if (delegate != null && delegate.shouldOverrideKeyEvent(view, event)) {
            return true;
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

    /**
     * The delegate is never asked, so any certificate error cancels the request.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书无效时不继续加载
        handler.cancel();
    }
}
