/*
 * On a click, hands a LoadingTipTask to the page's a method and then calls loadTopics.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
    final HotStrategyPage page;

    MoreClickListener(HotStrategyPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.a(new LoadingTipTask(this));
        page.loadTopics();
    }
}
