package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONObject;

/**
 * Toggles a hero in the selection. At most 5 heroes may be selected.
 */
class HeroItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseHeroFromAllPage page;

    HeroItemClickListener(ChooseHeroFromAllPage chooseHeroFromAllPage) {
        this.page = chooseHeroFromAllPage;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject hero = (JSONObject) this.page.heroList.get(position);
        // When access$700 holds for this hero, access$900 is applied instead of adding, so the
        // size limit is not checked.
        if (ChooseHeroFromAllPage.access$700(this.page, hero)) {
            ChooseHeroFromAllPage.access$900(this.page, hero);
            this.page.heroAdapter.notifyDataSetChanged();
            this.page.refreshSelectedViews();
        } else if (this.page.selectedHeroes.size() < 5) {
            ChooseHeroFromAllPage.access$1100(this.page, hero);
            this.page.heroAdapter.notifyDataSetChanged();
            this.page.refreshSelectedViews();
        } else {
            ToastUtil.show("最多只能选择5个英雄");
        }
    }
}
