/*
 * Receives the hero list for a team evaluation page and acts only when its request timestamp still
 * equals lastRequestTime. Cancelled or superseded loads are therefore dropped without touching the
 * dialog. A usable list is stored in kingHeroArray before a team mode is applied, and a missing or
 * empty list ends in a toast.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONObject;

class HeroListLoadListener implements ResultCallback {
    final TeamEvaluationPage owner;
    /**
     * Set when the request was sent; the cancel listeners overwrite lastRequestTime, so the match
     * fails after a cancel.
     */
    final long requestTime;

    HeroListLoadListener(final TeamEvaluationPage owner, final long requestTime) {
        this.owner = owner;
        this.requestTime = requestTime;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int resultCode, int erroCode, String msg) {
        handleHeroListResponse((JSONObject) data, fromCache, resultCode, erroCode, msg);
    }

    public void handleHeroListResponse(JSONObject data, boolean fromCache, int resultCode, int erroCode, String msg) {
        if (this.requestTime == this.owner.lastRequestTime) {
            LoadingPage.dismiss(this.owner.y());
            // A null response, a "list" entry that is not an array, and an empty array are all
            // handled as a failure.
            if (data == null || data.optJSONArray("list") == null || data.optJSONArray("list").length() == 0) {
                if (TextUtils.isEmpty(msg)) {
                    msg = null;
                }
                // With no team heroes yet, subscribers get the load-result event with a null
                // payload and the first default message applies; when heroes already exist, the
                // second default is used.
                if (this.owner.teamHeroes == null) {
                    EventBus.getInstance().post(EventType.DOTA_LEGEND_LOAD_HERO_LIST_RESULT, (Object) null);

                    if (msg == null) {
                        msg = "获取英雄数据失败，请重试";
                    }
                } else if (msg == null) {
                    msg = "获取英雄数据失败，点击我的英雄下方的图标重试";
                }
                ToastUtil.show(msg);
                return;
            }
            this.owner.kingHeroArray = data.optJSONArray("list");
            // Same rule as HeroListCallback: my team mode when v().f() is this page, opponent team
            // mode otherwise.
            if (this.owner.v().f() == this.owner) {
                this.owner.applyTeamMode(TeamMode.MY_TEAM_MODE);
            } else {
                this.owner.applyTeamMode(TeamMode.OPPONENT_TEAM_MODE);
            }
        }
    }
}
