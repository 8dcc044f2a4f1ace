/*
 * Lets the user pick heroes from the full list for the current game room, with a bar of five slots
 * showing the picks. Opening the page reads the room from GameLobbyCache, hooks each slot to a
 * remove listener and requests the hero list for the room's game. When the list arrives it feeds
 * the grid adapter and item listener, then syncs the slot bar with selectedHeroes. Every add,
 * remove and lookup in selectedHeroes matches heroes by their "id" field. The static call* methods
 * let the listener classes reach the page's private methods.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.lib.ui.MaskImageView;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

import org.json.JSONArray;
import org.json.JSONObject;

@InsertPageLayout(a = R.layout.talvador_page_choose_hero_from_all, b = R.id.container)
public class ChooseHeroFromAllPage extends CommonPage {
    @InjectView(a = R.id.gv_all_heroes)
    private GridView heroGrid;
    @InjectView(a = R.id.tv_selected_count)
    private TextView selectedCountView;
    /**
     * 当前的账号信息
     */
    private GameLobbyState currentAccount;
    /**
     * 已经选择的英雄集合
     */
    List selectedHeroes = new ArrayList();
    /**
     * 适配器
     */
    ChooseHeroAdapter heroAdapter;
    /**
     * 全部英雄的数据集合
     */
    List heroList;
    /**
     * 选中英雄的几个ImageView
     */
    private List heroImageViews;
    /**
     * 点击删除监听器
     */
    private OnClickToRemoveListener removeListener;

    // 供监听器和回调访问私有方法
    static void callOnHeroListLoaded(ChooseHeroFromAllPage page, JSONObject data) {
        page.onHeroListLoaded(data);
    }

    static boolean callContainsHero(ChooseHeroFromAllPage page, JSONObject hero) {
        return page.containsHero(hero);
    }

    static void callRemoveHero(ChooseHeroFromAllPage page, JSONObject hero) {
        page.removeHero(hero);
    }

    static void callAddHero(ChooseHeroFromAllPage page, JSONObject hero) {
        page.addHero(hero);
    }

    @Override
    public void d(Object context) {
        showContentDirectly();
    }

    /**
     * 右上角是否保存的按钮
     */
    @Override
    protected void onRightButtonClick() {
        // An empty selection only shows a toast, so the page stays open and nothing is handed on.
        if (selectedHeroes.size() == 0) {
            ToastUtil.show("请至少选择一名英雄");
        } else {
            e(selectedHeroes);
            a_(true);
        }
    }

    /**
     * 集合当中是否包含某个英雄数据
     *
     * @param hero 某个英雄数据
     * @return true：包含；false 不包含
     */
    boolean containsHero(JSONObject hero) {
        // Heroes match on optInt("id"), so a hero object from the grid matches its copy here even
        // if they are different JSONObject instances; a missing id reads as 0.
        for (JSONObject item : (List<JSONObject>) selectedHeroes) {
            if (item.optInt("id") == hero.optInt("id")) {
                return true;
            }
        }
        return false;
    }

    private void removeHero(JSONObject hero) {
        // Only the first entry with the same id is removed.
        for (JSONObject item : (List<JSONObject>) selectedHeroes) {
            if (item.optInt("id") == hero.optInt("id")) {
                selectedHeroes.remove(item);
                // Leaving right after remove stops the for-each iterator from stepping over a list
                // it has just changed.
                break;
            }
        }
    }

    private void addHero(JSONObject hero) {
        selectedHeroes.add(hero);
    }

    /**
     * 初始化已选英雄栏并请求英雄列表
     */
    private void showContentDirectly() {
        currentAccount = GameLobbyCache.getInstance().getCurrentRoom();
        // Without a current room no slots are wired and no request is made, so heroImageViews
        // stays null.
        if (currentAccount == null) {
            showRetryError();
        } else {
            // List order is slot order: selectedHeroes index i is drawn into iv_hero_(i+1), so the
            // bar holds at most five picks.
            heroImageViews = new ArrayList();
            heroImageViews.add((MaskImageView) h(R.id.iv_hero_1));
            heroImageViews.add((MaskImageView) h(R.id.iv_hero_2));
            heroImageViews.add((MaskImageView) h(R.id.iv_hero_3));
            heroImageViews.add((MaskImageView) h(R.id.iv_hero_4));
            heroImageViews.add((MaskImageView) h(R.id.iv_hero_5));
            removeListener = new OnClickToRemoveListener(this);
            for (MaskImageView item : (List<MaskImageView>) heroImageViews) {
                item.setOnClickListener(removeListener);
            }
            ApiEndpoints.fetchHeroList(currentAccount.getGameId(), false, new ChooseHeroFromAllListener(this));
        }
    }

    /**
     * 英雄列表数据加载完成
     */
    void onHeroListLoaded(JSONObject data) {
        if (data == null) {
            showRetryError();
        } else {
            // A response whose "list" is absent or JSON null is treated like a failed request.
            if (data.isNull("list")) {
                showRetryError();
            } else {
                heroList = new ArrayList();
                JSONArray array = data.optJSONArray("list");
                // Entries are copied in server order; optJSONObject yields null for an entry that
                // is not an object.
                for (int i = 0; i < array.length(); i++) {
                    heroList.add(array.optJSONObject(i));
                }
                heroAdapter = new ChooseHeroAdapter(this, y(), heroList);
                heroGrid.setAdapter(heroAdapter);
                heroGrid.setOnItemClickListener(new HeroItemClickListener(this));
                // Syncing the slots here, before showContent, makes the bar match any heroes
                // already in selectedHeroes when the grid first appears.
                refreshSelectedViews();
                showContent();
            }
        }
    }

    /**
     * 重新刷新选择的几个英雄的布局
     */
    final void refreshSelectedViews() {
        for (int i = 0; i < heroImageViews.size(); i++) {
            MaskImageView view = (MaskImageView) heroImageViews.get(i);
            // With two heroes selected, slots 0 and 1 show their icons and slots 2 to 4 are
            // hidden, and the label reads "已选（2/5）".
            if (i < selectedHeroes.size()) {
                ImageCacheManager.display(view, ((JSONObject) selectedHeroes.get(i)).optString("icon"), R.drawable.ic_no_pic);
                view.setVisibility(View.VISIBLE);
                // The tag is the hero object that OnClickToRemoveListener reads back to know which
                // hero this slot stands for.
                view.setTag(selectedHeroes.get(i));
            } else {
                view.setVisibility(View.GONE);
            }
        }
        selectedCountView.setText(String.format("已选（%d/5）", selectedHeroes.size()));
    }

    /**
     * 不允许直接创建
     */
    protected ChooseHeroFromAllPage(PageActivity activity) {
        super(activity);
    }

    /**
     * 点击删除已经选定的英雄处理
     */
    static class OnClickToRemoveListener implements View.OnClickListener {
        final ChooseHeroFromAllPage page;

        OnClickToRemoveListener(ChooseHeroFromAllPage chooseherofromallpage) {
            page = chooseherofromallpage;
        }

        /**
         * Removal is followed by notifyDataSetChanged so the grid redraws with the new selection,
         * then by a slot refresh so the remaining picks close up to the left.
         */
        @Override
        public void onClick(View view) {
            // 删除该英雄数据
            ChooseHeroFromAllPage.callRemoveHero(page, (JSONObject) view.getTag());
            // 刷新数据集合
            page.heroAdapter.notifyDataSetChanged();
            // 重新刷新英雄选择条的数据布局
            page.refreshSelectedViews();
        }
    }
}
