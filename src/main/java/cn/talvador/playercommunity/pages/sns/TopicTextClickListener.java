/*
 * Opens a link tapped in a topic intro in a new BrowserPage with sharing enabled; TopicListAdapter
 * creates one for each row's intro.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.lib.ui.ClickSpan;
import cn.talvador.playercommunity.pages.common.BrowserPage;

class TopicTextClickListener implements ClickSpan.OnClickListener {
    final TopicListAdapter adapter;

    TopicTextClickListener(TopicListAdapter topiclistadapter) {
        this.adapter = topiclistadapter;
    }

    @Override
    public void onClick(String s) {
        new BrowserPage(adapter.page.y()).enableShare(true).setUrl(s).a(null, true);
    }
}
