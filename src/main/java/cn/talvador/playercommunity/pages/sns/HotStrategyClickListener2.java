/*
 * Opens a HotStrategyPage for one strategy JSON object, passing the strategy's "id" as the topic
 * id.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

import cn.talvador.playercommunity.pages.dotalegends.HotStrategyPage;

import org.json.JSONObject;

class HotStrategyClickListener2 implements View.OnClickListener {
    final SnsHotTopicPage page;
    final JSONObject strategy;

    HotStrategyClickListener2(SnsHotTopicPage page, JSONObject strategy) {
        this.page = page;
        this.strategy = strategy;
    }

    @Override
    public void onClick(View v) {
        // optLong yields 0 when "id" is missing or not numeric, so such a strategy opens with
        // topic id 0.
        new HotStrategyPage(page.y())
        .setTopicId(strategy.optLong("id"))
        .a(null, true);
    }
}
