/*
 * Opens a link tapped in status text in a new BrowserPage with sharing enabled, passing the tapped
 * string as the URL.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.pages.common.BrowserPage;

class TopicStatusTextClickListener implements cn.talvador.playercommunity.legacy.lib.ui.ClickSpan.OnClickListener {
    final TopicStatusListPage page;

    TopicStatusTextClickListener(TopicStatusListPage topicstatuslistpage) {
        this.page = topicstatuslistpage;
    }

    @Override
    public void onClick(String s) {
        (new BrowserPage(page.y())).setUrl(s).enableShare(true).a((Object) null, true);
    }
}
