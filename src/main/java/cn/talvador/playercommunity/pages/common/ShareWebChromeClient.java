package cn.talvador.playercommunity.pages.common;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ShareWebChromeClient extends WebChromeClient
{

    final BrowserPage page;

    ShareWebChromeClient(BrowserPage browserpage)
    {
        page = browserpage;
    }

    // a JavaScript prompt from the page opens the share panel
    @Override
    public boolean onJsPrompt(WebView webview, String s, String s1, String s2, JsPromptResult jspromptresult)
    {
        // The prompt message is passed on as the image URL, and its default value as the
        // description.
        SharePanelPage sharePanel = new SharePanelPage(page.y());
        sharePanel.setSource("\u6d4f\u89c8\u5668\u5206\u4eab");
        sharePanel.setShareTypeListener(new WebShareSelectListener(page.webView, page.getTitle(), s1, s2));
        sharePanel.a(null, true);
        // The prompt is answered here, so the web view shows no prompt box of its own.
        jspromptresult.cancel();
        return true;
    }

    @Override
    public void onProgressChanged(WebView webview, int i)
    {
        super.onProgressChanged(webview, i);
    }

    @Override
    public void onReceivedTitle(WebView webview, String s)
    {
        super.onReceivedTitle(webview, s);
        // A title set on the page takes precedence; the document title is used only when none was
        // given.
        if (page.title == null)
        {
            page.setTitleText((CharSequence)s);
        }
    }
}
