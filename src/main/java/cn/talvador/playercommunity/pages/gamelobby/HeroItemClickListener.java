/*
 * Toggles a hero in the page's selection when a list item is tapped. A hero not yet chosen is
 * added only while fewer than five are selected; at five a toast reports the limit. After each add
 * or removal the adapter is notified and refreshSelectedViews runs, so the list and the selection
 * views stay in step.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONObject;

class HeroItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseHeroFromAllPage page;

    HeroItemClickListener(ChooseHeroFromAllPage chooseHeroFromAllPage) {
        this.page = chooseHeroFromAllPage;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject hero = (JSONObject) this.page.heroList.get(position);
        // When the hero is already chosen it is removed instead of added, so the size limit is not
        // checked.
        if (ChooseHeroFromAllPage.callContainsHero(this.page, hero)) {
            ChooseHeroFromAllPage.callRemoveHero(this.page, hero);
            this.page.heroAdapter.notifyDataSetChanged();
            this.page.refreshSelectedViews();
        } else if (this.page.selectedHeroes.size() < 5) {
            ChooseHeroFromAllPage.callAddHero(this.page, hero);
            this.page.heroAdapter.notifyDataSetChanged();
            this.page.refreshSelectedViews();
        } else {
            ToastUtil.show("最多只能选择5个英雄");
        }
    }
}
