/*
 * Replaces the page's hero array with its default team, caches it wrapped in an object under
 * "heros" with a fixed cache key, and then announces the same array through the load-result event.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

class HeroListSaveTask implements Runnable {
    final TeamEvaluationPage owner;

    HeroListSaveTask(final TeamEvaluationPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.kingHeroArray = this.owner.buildDefaultTeam();
        JSONObject jData = new JSONObject();
        try {
            jData.put("heros", this.owner.kingHeroArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DotaLegendCache.putCache("dota_legend_king_heros", jData);

        EventBus.getInstance().post(EventType.DOTA_LEGEND_LOAD_HERO_LIST_RESULT, this.owner.kingHeroArray);
    }
}
