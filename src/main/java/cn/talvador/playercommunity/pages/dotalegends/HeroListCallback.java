/*
 * Handles the hero experience response for a team evaluation page. The experience layout is shown
 * and filled from the response's "list" array only when that array is present and non-empty;
 * otherwise the layout is made invisible.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.talvador.playercommunity.common.http.ResponseCallback;

class HeroListCallback implements ResponseCallback {
    final TeamEvaluationPage owner;

    HeroListCallback(final TeamEvaluationPage owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(JSONObject response, int status, String message) {
        JSONArray keroList;
        if (response == null || response.length() == 0) {
            this.owner.experienceLayout.setVisibility(View.INVISIBLE);
        } else {
            keroList = response.optJSONArray("list");
            if (keroList == null || keroList.length() == 0) {
                this.owner.experienceLayout.setVisibility(View.INVISIBLE);
            } else {
                this.owner.experienceLayout.setVisibility(View.VISIBLE);
                DotaLegendCache.populateList(this.owner.y(), this.owner.experienceContainer, keroList);
            }
        }
        // Content is shown on every path, before any mode change.
        this.owner.showContent();
        // If v().f() is this page nothing more happens; otherwise the opponent team mode is
        // applied.
        if (this.owner.v().f() == this.owner) {
            return;
        }
        this.owner.applyTeamMode(TeamMode.OPPONENT_TEAM_MODE);
    }
}
