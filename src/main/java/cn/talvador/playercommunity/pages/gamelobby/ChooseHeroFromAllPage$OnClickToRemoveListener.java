package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;

import org.json.JSONObject;

/**
 * 点击删除已经选定的英雄处理
 */
class ChooseHeroFromAllPage$OnClickToRemoveListener implements View.OnClickListener {
    final ChooseHeroFromAllPage page;

    ChooseHeroFromAllPage$OnClickToRemoveListener(ChooseHeroFromAllPage chooseherofromallpage) {
        page = chooseherofromallpage;
    }

    /**
     * The tag holds the hero set by refreshSelectedViews. The adapter is notified so the grid
     * drops its selected mark. The slots are then redrawn, so the remaining heroes move left.
     */
    @Override
    public void onClick(View view) {
        // 删除该英雄数据
        ChooseHeroFromAllPage.access$900(page, (JSONObject) view.getTag());
        // 刷新数据集合
        page.heroAdapter.notifyDataSetChanged();
        // 重新刷新英雄选择条的数据布局
        page.refreshSelectedViews();
    }
}
