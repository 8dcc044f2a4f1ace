/*
 * Retries a failed browser load on click: it restores the page's stored title, reloads its stored
 * URL and hides the warning view.
 */
package cn.talvador.playercommunity.pages.common;

import android.view.View;

class ReloadClickListener
    implements View.OnClickListener
{

    final BrowserPage page;

    ReloadClickListener(BrowserPage browserpage)
    {
        page = browserpage;
    }

    @Override
    public void onClick(View view)
    {
        page.setTitleText((CharSequence)page.title);
        page.webView.loadUrl(page.url);
        page.warningView.setVisibility(View.GONE);
    }
}
