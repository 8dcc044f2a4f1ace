/*
 * On a click, opens the role detail through GameLobbyUtils.openRoleDetail, using the record_id
 * from the page's roomData.data; a missing record_id gives 0.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;

class EvaluateClickListener implements View.OnClickListener {

    final TeammateEvaluateDetailPage page;

    EvaluateClickListener(TeammateEvaluateDetailPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        GameLobbyUtils.openRoleDetail(this.page.y(), this.page.roomData.data.optLong("record_id"));
    }

}
