/*
 * Opens a confirmation dialog for a mercenary that is not yet released, naming its owner from
 * role_name. Confirming goes through PostMercenaryConfirmListener, which asks the page to share
 * the same hero object.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;

import org.json.JSONObject;

class PostMercenaryClickListener implements View.OnClickListener {
    final MercenaryListAdapter adapter;
    final JSONObject hero;

    PostMercenaryClickListener(MercenaryListAdapter adapter, JSONObject hero) {
        this.adapter = adapter;
        this.hero = hero;
    }

    @Override
    public void onClick(View view) {
        QuestionAlertPage alertPage = new QuestionAlertPage(this.adapter.owner.y());
        alertPage.setTitle("佣兵提示");
        // A missing role_name is formatted as optString's default value rather than null, so the
        // dialog still opens.
        alertPage.setContent(String.format("此英雄属于玩家“%s”，是否立刻通知他放出该英雄到佣兵营地", this.hero.optString("role_name")));
        alertPage.setConfirmText("立刻通知");
        alertPage.hideCancelButton();
        alertPage.setConfirmTextColor(this.adapter.owner.A().getColor(R.color.color_e0));
        alertPage.setButtonClickListener(new PostMercenaryConfirmListener(this));
        alertPage.w();
    }
}
