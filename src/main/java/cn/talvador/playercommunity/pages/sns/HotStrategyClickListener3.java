/*
 * Opens a HotStrategyPage for the topic this listener was built with, passing the topic's id;
 * optLong gives 0 when the id is absent. The new page is opened through PageNavigator with its
 * flag set to true.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

import cn.talvador.playercommunity.common.util.PageNavigator;
import cn.talvador.playercommunity.pages.dotalegends.HotStrategyPage;

import org.json.JSONObject;

class HotStrategyClickListener3 implements View.OnClickListener {
    final JSONObject topic;
    final SnsOthersStatusDetailPage page;

    HotStrategyClickListener3(SnsOthersStatusDetailPage page, JSONObject topic) {
        this.page = page;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        HotStrategyPage ps = new HotStrategyPage(page.y()).setTopicId(topic.optLong("id"));
        PageNavigator.open(page.v(), ps, true);
    }
}
