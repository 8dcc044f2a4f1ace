package cn.talvador.playercommunity.pages.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.common.web.CustomWebView;
import cn.talvador.playercommunity.common.web.FileChooserHandler;
import cn.talvador.playercommunity.common.web.TrustedUrlChecker;
import cn.talvador.playercommunity.legacy.common.ui.PushManager;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

@InsertPageLayout(
        a = R.layout.talvador_page_browser,
        b = R.id.container)
public class BrowserPage extends CommonPage implements FileChooserHandler {
    CustomWebView webView;
    View          warningView;
    String        url;
    boolean       shareMode;
    String        title;
    private ValueCallback fileCallback;
    /**
     * True by default. Untrusted URLs show the warning view instead of loading.
     */
    private boolean warnUntrusted = true;

    WebViewClient webViewClient = null;


    public BrowserPage(PageActivity pageActivity) {
        super(pageActivity);

        setLeftButtonIcon(A().getDrawable(R.drawable.tv_header_bar_close));
        showLoading();
        showContentDirectly();
    }

    public BrowserPage setTitleText(String title) {
        super.setTitleText(title);
        this.title = title;
        return this;
    }

    public BrowserPage setUrl(String url) {
        return setUrlWithBuild(url, true);
    }

    /**
     * The build tag is appended only to trusted URLs. Example: ".../a?p=1" becomes
     * ".../a?p=1&_b=<build>", while ".../a" becomes ".../a?_b=<build>".
     */
    public BrowserPage setUrlWithBuild(String url, boolean withBuild) {
        this.url = url;

        if (url != null && withBuild && TrustedUrlChecker.isTrustedUrl(url)) {
            boolean hasQueries = this.url.lastIndexOf('?') != -1;
            if (hasQueries) {
                this.url += "&_b=" + A().getString(R.string.build);
            } else {
                this.url += "?_b=" + A().getString(R.string.build);
            }
        }
        return this;
    }

    public BrowserPage setWarnUntrusted(boolean warnUntrusted) {
        this.warnUntrusted = warnUntrusted;
        return this;
    }

    public BrowserPage enableShare(boolean shareMode) {
        if (shareMode) {
            this.shareMode = true;
            setRightButtonText("分享", true);
            setRightButtonVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public void d(Object data) {
        super.d(data);
        PushManager.getInstance(y()).pause();
    }

    @Override
    public void a(Object data) {
        super.a(data);
        showContent();
        // Nothing loads until a URL is set. loadUrlChecked applies the trust check.
        if (url != null) {
            loadUrlChecked(url);
        }
    }

    @Override
    public void o() {
        super.o();
        // Matches the pause in d(). The web view is detached from the hierarchy before destroy().
        PushManager.getInstance(y()).resume();

        ((ViewGroup)z()).removeAllViews();
        webView.setOnLongClickListener(null);
        webView.destroy();
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);

        // Only requestCode 1 is handled. A cancelled result or missing data delivers null.
        // Clearing the callback ensures it is answered once.
        if (requestCode == 1 && fileCallback != null) {
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ?
                    null : data.getData();
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
    }

    private void showContentDirectly() {
        webView = new CustomWebView(y());
        webView.setFileChooserHandler(this);
        ((ViewGroup) h(R.id.container)).addView(webView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView.setWebViewClient(new ShareWebViewClient(this));
        webView.setWebChromeClient(new ShareWebChromeClient(this));
    }

    private void loadUrlChecked(String url) {
        if (warnUntrusted && !TrustedUrlChecker.isTrustedUrl(url)) {
            showWarning(url);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean i_() {
        // Back steps through web history first. It returns false only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }

    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();
        a_(true);
    }

    @Override
    protected boolean onRetryClick() {
        // When the parent leaves the retry to this page, the current URL is reloaded and content
        // shown. The result is always true.
        if (!super.onRetryClick()) {
            webView.loadUrl(webView.getUrl());
            showContent();
        }
        return true;
    }

    @Override
    protected void onRightButtonClick() {
        // Passes the values of the #imgUrl and #excerpt elements to prompt(). A missing element
        // contributes null.
        webView.loadUrl("javascript:prompt(document.getElementById('imgUrl')==null?null:document.getElementById('imgUrl').value, document.getElementById('excerpt')==null?null:document.getElementById('excerpt').value)");
    }

    private void showWarning(String url) {
        if (warningView == null) {
            // The stub is inflated once. Later warnings reuse the view and its approve listener.
            warningView = ((ViewStub)h(R.id.view_warning)).inflate();
            warningView.findViewById(R.id.btn_approve).setOnClickListener(new ReloadClickListener(this));
        }
        warningView.setVisibility(View.VISIBLE);
        setTitleText((CharSequence) "警告");
        ((TextView)warningView.findViewById(R.id.tv_url)).setText(url);
        webView.stopLoading();
    }
}
