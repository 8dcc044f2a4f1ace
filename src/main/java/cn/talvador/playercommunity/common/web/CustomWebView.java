/*
 * WebView that wraps its context, applies fixed settings and installs WebViewClientProxy and
 * WebChromeClientProxy as the real clients. Clients passed to the public setters become delegates
 * of those proxies, so the proxies always see events first and route bridge URLs. destroy clears
 * the delegates and releases the context wrapper. getPageContext unwraps that same wrapper, so
 * both rely on the constructor having wrapped the context.
 */
package cn.talvador.playercommunity.common.web;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.talvador.playercommunity.legacy.common.ui.UiHost;
import cn.talvador.playercommunity.legacy.common.webview.WebContextWrapper;
import cn.talvador.playercommunity.legacy.utils.DeviceInfo;

import net.solrilor.android.lib.paginize.PageActivity;

public class CustomWebView extends WebView
        implements UiHost {

    private WebViewClientProxy clientProxy;
    private WebChromeClientProxy chromeClientProxy;
    private boolean pressed = false;

    public CustomWebView(Context ctx) {
        super(new WebContextWrapper(ctx));
        initSettings();
    }

    public CustomWebView(Context ctx, AttributeSet attrs) {
        super(new WebContextWrapper(ctx), attrs);
        initSettings();
    }

    private void initSettings() {
        WebSettings webSettings = getSettings();

        webSettings.setAllowFileAccess(true);

        //不在js中启用数据库
        webSettings.setDatabaseEnabled(false);

        //启用js
        webSettings.setJavaScriptEnabled(true);

        //应用可以有缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);

        //设置缓存路径
        webSettings.setAppCachePath(getContext().getFilesDir() + "/webcache");

        //启用应用缓存
        webSettings.setAppCacheEnabled(true);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLightTouchEnabled(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(getContext().getFilesDir() + "/localstorage");
        webSettings.setUserAgentString(DeviceInfo.getAppUserAgent(getContext()));
        webSettings.setSavePassword(false);

        //移除系统添加的隐藏js接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Only on API 14 to 17 is the searchBoxJavaBridge_ interface removed, and other
            // versions are left unchanged.
            this.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // 禁止长按事件
        setOnLongClickListener(new LongClickBlocker(this));

        //override webviewclient and webchromeclient
        clientProxy = new WebViewClientProxy();
        // super is called so the proxy becomes the actual client, since this class's own
        // setWebViewClient only sets a delegate.
        super.setWebViewClient(clientProxy);

        chromeClientProxy = new WebChromeClientProxy();
        super.setWebChromeClient(chromeClientProxy);
    }

    public void setFileChooserHandler(FileChooserHandler fileChooserHandler) {
        if (chromeClientProxy != null) {
            chromeClientProxy.setFileChooserHandler(fileChooserHandler);
        }
    }

    @Override
    public void setWebViewClient(WebViewClient v) {
        // The proxy stays in place: the given client becomes its delegate, and null clears it.
        clientProxy.setDelegate(v);
    }

    @Override
    public void setWebChromeClient(WebChromeClient v) {
        chromeClientProxy.setDelegate(v);
    }

    // 忽略没有对应按下事件的抬起事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;

        int action = event.getAction();
        // Masking drops the pointer-index bits, so multi-touch actions compare as their base
        // action.
        action &= MotionEvent.ACTION_MASK;

        // Before API 14, a down or up also takes focus for the view when it lacks it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    if (!hasFocus()) {
                        requestFocus();
                    }
                    break;

                default:
                    break;
            }
        }

        // An UP with no DOWN since the last UP is swallowed and returns false without reaching
        // WebView: for DOWN, UP, UP, the first UP passes and the second is dropped.
        if (action == MotionEvent.ACTION_DOWN) {
            pressed = true;
        } else if (action == MotionEvent.ACTION_UP) {
            if (pressed) {
                pressed = false;
            } else {
                return ret;
            }
        }

        ret = super.onTouchEvent(event);

        return ret;
    }

    @Override
    public void destroy() {
        // Delegates are cleared after super.destroy, so the proxies stop forwarding to caller
        // clients. Then the wrapper's release is called.
        super.destroy();
        clientProxy.setDelegate(null);
        chromeClientProxy.setDelegate(null);

        ((WebContextWrapper) getContext()).release();
    }

    @Override
    public PageActivity getPageContext() {
        // Assumes the wrapped base context is a PageActivity, so any other context throws
        // ClassCastException.
        return (PageActivity) ((WebContextWrapper) getContext()).getBaseContext();
    }
}
