/*
 * Opens the user info page for a tapped candidate row. The row position comes from the view's
 * Integer tag, and the uid, role name and role id come from that item's JSON.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;

import cn.talvador.playercommunity.pages.personal.UserInfoPage;

import org.json.JSONObject;

class CandidateItemClickListener implements View.OnClickListener {
    final RoomCandidateAdapter adapter;

    CandidateItemClickListener(RoomCandidateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        JSONObject data = (JSONObject) this.adapter
                .getItem((Integer) view.getTag());

        // Missing fields become 0 or an empty string through the opt getters instead of throwing.
        UserInfoPage userInfoPage = new UserInfoPage(adapter.page.getPageActivity())
                .setTargetRole(data.optInt("uid"),
                        data.optString("role_name"),
                        data.optLong("role_id"));
        userInfoPage.a(null, true);
    }
}
