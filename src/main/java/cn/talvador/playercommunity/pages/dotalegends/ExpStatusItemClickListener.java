/*
 * Forwards a tap on one status row to the list's parent page, which selects the topic by the row's
 * id. Nothing happens while the list has no parent page.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

import org.json.JSONObject;

class ExpStatusItemClickListener implements View.OnClickListener {
    final ExpStatusListPage page;
    final JSONObject data;

    ExpStatusItemClickListener(ExpStatusListPage page, JSONObject data) {
        this.page = page;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        if (this.page.parentPage != null) {
            this.page.parentPage.selectTopicById(data.optLong("id"));
        }
    }
}
