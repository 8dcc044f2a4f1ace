package cn.talvador.playercommunity.common.web;

import android.graphics.Bitmap;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.talvador.playercommunity.common.cr.BridgeHolder;
import cn.talvador.playercommunity.legacy.common.ui.UiHost;

public class WebChromeClientProxy extends WebChromeClient {
    private FileChooserHandler fileChooserHandler;
    private WebChromeClient delegate;

    public void setFileChooserHandler(FileChooserHandler v) {
        this.fileChooserHandler = v;
    }

    public void setDelegate(WebChromeClient v) {
        this.delegate = v;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Base handling runs first and then the delegate, if one is set, and the title and icon
        // callbacks keep the same order.
        super.onProgressChanged(view, newProgress);

        if (delegate != null) {
            delegate.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        if (delegate != null) {
            delegate.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);

        if (delegate != null) {
            delegate.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);

        if (delegate != null) {
            delegate.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // The delegate is asked only when the base method returns false, and its answer becomes
        // the result.
        boolean ret = super.onJsConfirm(view, url, message, result);

        if (!ret && delegate != null) {
            ret = delegate.onJsConfirm(view, url, message, result);
        }

        return ret;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        boolean ret;
        // Returning true claims the prompt, so WebView shows no dialog. A non-null bridge result
        // is sent back to the page as the prompt's text through confirm, and null cancels the
        // prompt.
        if (message != null && message.startsWith("wh://")) {
            ret = true;
            // Requires the view to be a UiHost, as CustomWebView is.
            Object callbackResult = BridgeHolder.getBridge().handleUrl((UiHost) view, message);
            if (callbackResult != null) {
                result.confirm(callbackResult.toString());
            } else {
                result.cancel();
            }
        } else {
            ret = super.onJsPrompt(view, url, message, defaultValue, result);

            if (!ret && delegate != null) {
                ret = delegate.onJsPrompt(view, url, message, defaultValue, result);
            }
        }

        return ret;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        boolean ret;
        if (message != null && message.startsWith("wh://")) {
            ret = true;
            // The bridge's return value is ignored for alerts, and cancel ends the pending alert
            // without showing it.
            BridgeHolder.getBridge().handleUrl((UiHost) view, message);
            result.cancel();
        } else {
            ret = super.onJsAlert(view, url, message, result);

            if (!ret && delegate != null) {
                ret = delegate.onJsAlert(view, url, message, result);
            }
        }

        return ret;
    }
}
