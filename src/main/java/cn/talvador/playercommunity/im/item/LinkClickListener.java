/*
 * Receives URLs tapped in ClickSpan links and passes each to a new BrowserPage on the activity
 * given at construction, with sharing on. Unlike the card listeners, it does not call
 * setWarnUntrusted.
 */
package cn.talvador.playercommunity.im.item;

import cn.talvador.playercommunity.legacy.lib.ui.ClickSpan;
import cn.talvador.playercommunity.pages.common.BrowserPage;

import net.solrilor.android.lib.paginize.PageActivity;

final class LinkClickListener implements ClickSpan.OnClickListener {
    final PageActivity activity;

    LinkClickListener(PageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(String url) {
        new BrowserPage(activity).enableShare(true).setUrl(url).a(null, true);
    }
}
