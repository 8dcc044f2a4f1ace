package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.common.ui.DotaHeroAvatarView;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Page for picking up to five heroes. Confirming returns the selection, and cancelling in opponent
 * mode also pops the page beneath.
 */
@InsertPageLayout(a = R.layout.talvador_page_dota_legend_hero_select, b = R.id.container)
public class HeroSelectPage extends CommonPage implements View.OnClickListener, EventListener {

    @InjectView(a = R.id.tv_dota_legend_my_strength)
    private TextView strengthView;

    @InjectView(a = R.id.listview_dota_legnend_my_heros)
    private ListView heroListView;

    @InjectView(a = R.id.layout_dota_legend_selected_heros)
    private LinearLayout selectedLayout;


    /**
     * Set only when the page registers for the hero-list result, so o() unregisters only what
     * was registered.
     */
    private boolean waitingForHeroList;
    private BaseAdapter heroAdapter;
    private LinearLayout.LayoutParams selectedParams;
    JSONArray heroList;
    private TeamMode teamMode;
    int avatarWidth, avatarHeight;
    /**
     * Package-visible because the grid adapter reads it to draw check marks. It holds hero
     * JSONObjects, at most five when added through addHero.
     */
    List selectedHeroes;
    private List heroCatalog;
    private FrameLayout[] slotLayouts;

    public HeroSelectPage(PageActivity pageActivity) {
        super(pageActivity);

        super.setLeftButtonIcon(null);
        super.setTitleText("选择英雄");
        super.setRightButtonText("确定", true);

        avatarWidth = (int) A().getDimension(R.dimen.dota_legend_avatar_50dp);
        avatarHeight = avatarWidth;
        // A zero-width view with weight 1 takes an equal share of the leftover width, so four
        // spacers spread the five fixed-size slots evenly. One params object is shared by all
        // spacers.
        selectedParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        selectedHeroes = new ArrayList();
        slotLayouts = new FrameLayout[5];
        heroList = new JSONArray();
        heroAdapter = new HeroGridAdapter(this);

        heroListView.setAdapter(heroAdapter);

        showContentDirectly();
    }

    public HeroSelectPage setTeamMode(TeamMode teamMode) {
        this.teamMode = teamMode;
        if (teamMode == TeamMode.OPPONENT_TEAM_MODE) {
            super.setTitleText("选择左方英雄");
        } else {
            super.setTitleText("选择右方英雄");
        }

        return this;
    }

    public void setHeroList(JSONArray heroList) {
        this.heroList = heroList;
    }

    /**
     * With more than five heroes only the first five are kept, and that branch does not sort them.
     * A null list leaves the selection empty.
     */
    public void setSelectedHeroes(List selectedHeroes) {
        this.selectedHeroes.clear();
        if (selectedHeroes != null) {
            if (selectedHeroes.size() > 5) {
                Logger.debug("the selected heros count must be less than 5, but the current value is %d", selectedHeroes.size());

                for (int i = 0; i < 5; i++) {
                    this.selectedHeroes.add(selectedHeroes.get(i));
                }
            } else {
                this.selectedHeroes.addAll(selectedHeroes);
                DotaLegendCache.sortHeroList(this.selectedHeroes);
            }
        }
    }

    @Override
    protected boolean onRetryClick() {
        // Every call shows the loading state and posts a retry request for the hero list, then
        // returns true.
        showLoading();
        EventBus.getInstance().post(EventType.DOTA_LEGNED_LOAD_HERO_LIST_RETRY, null);

        return true;
    }

    @Override
    public void d(Object data) {
        // With no heroes yet, confirm is hidden and the page waits for the result event before the
        // grid can fill.
        if (heroList == null || heroList.length() == 0) {
            super.setRightButtonVisibility(View.INVISIBLE);
            super.showLoading();
            EventBus.getInstance().register(EventType.DOTA_LEGEND_LOAD_HERO_LIST_RESULT, this);
            waitingForHeroList = true;
        } else {
            super.setRightButtonVisibility(View.VISIBLE);
            super.showContent();
            heroAdapter.notifyDataSetChanged();
        }

        // Ordering used by insertSortedHero whenever a hero is added.
        heroCatalog = DotaLegendCache.getSortedHeroIds();

        restoreSelection();
        refreshSelected();
    }

    @Override
    public void o() {
        super.o();
        if (waitingForHeroList) {
            EventBus.getInstance().unregister(EventType.DOTA_LEGEND_LOAD_HERO_LIST_RESULT, this);
        }
    }

    @Override
    protected void onRightButtonClick() {
        // Only opponent mode needs at least one hero. My-team mode may confirm an empty list.
        if (teamMode == TeamMode.OPPONENT_TEAM_MODE && selectedHeroes.size() == 0) {
            ToastUtil.show("至少要选择一个英雄哦~");
        } else {
            // Reverses the page's own list in place, so the caller gets the sorted order
            // backwards.
            Collections.reverse(selectedHeroes);
            e(selectedHeroes);
            a_(true);
        }
    }

    @Override
    protected void onLeftButtonClick() {
        // My-team mode returns null and closes this page only. The other mode pops two pages.
        if (teamMode == TeamMode.MY_TEAM_MODE) {
            e(null);
            super.onLeftButtonClick();
        } else {
            v().a(2, true);
        }
    }

    @Override
    public boolean i_() {
        if (teamMode == TeamMode.MY_TEAM_MODE) {
            e(null);
            return super.i_();
        } else {
            v().a(2, true);
        }

        return true;
    }

    /**
     * Builds five slots with a spacer between each pair: 5 slots + 4 spacers = 9 children. Slot
     * avatars get ids 2065-2069 so onClick can tell them from grid avatars (2015-2019).
     */
    private void showContentDirectly() {
        selectedLayout.removeAllViews();
        for (int i = 0; i < slotLayouts.length; i++) {
            slotLayouts[i] = new FrameLayout(y());
            DotaHeroAvatarView view = new DotaHeroAvatarView(y());

            // slot ids start at 2065, above the grid cell ids
            view.setId(2065 + i);
            slotLayouts[i].addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            view.setVisibility(View.GONE);
            view.setOnClickListener(this);

            selectedLayout.addView(slotLayouts[i], avatarWidth, avatarHeight);

            if (i + 1 != slotLayouts.length) {
                View empty = new View(y());
                selectedLayout.addView(empty, selectedParams);
            }
        }
    }

    /**
     * Detects an id-only selection by checking only the first entry for "hero_art". The ids are
     * then swapped for the matching heroList objects, inserted in catalog order. For example, ids
     * [3, 7] become the two heroList objects with those ids. An id missing from heroList is
     * dropped.
     */
    private void restoreSelection() {
        if (selectedHeroes.size() != 0 && heroList != null && heroList.length() > 0) {
            // a selection may hold only hero ids; replace them with the full hero data
            JSONObject firstHero = (JSONObject) selectedHeroes.get(0);
            if (firstHero == null || firstHero.length() <= 0 || firstHero.optString("hero_art", "-1").equals("-1")) {
                List selectedHeroIds = new ArrayList();
                for (JSONObject heroId : (List<JSONObject>) selectedHeroes) {
                    selectedHeroIds.add(heroId.optInt("hero_id", -1));
                }
                selectedHeroes.clear();

                for (int i = 0; i < heroList.length(); i++) {
                    JSONObject hero = heroList.optJSONObject(i);
                    if (hero != null && selectedHeroIds.contains(hero.optInt("hero_id", -2))) {
                        DotaLegendCache.insertSortedHero(selectedHeroes, heroCatalog, hero);
                    }

                    // Stops scanning once every requested id has been found.
                    if (selectedHeroes.size() == selectedHeroIds.size()) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns false for null, a full selection of five, or a hero already chosen. contains
     * compares by reference, because JSONObject does not override equals. Selected entries must
     * therefore be the same instances as in heroList.
     */
    private boolean addHero(JSONObject heroData) {
        if (heroData != null && selectedHeroes.size() < 5
                && !selectedHeroes.contains(heroData)) {

            DotaLegendCache.insertSortedHero(selectedHeroes, heroCatalog, heroData);
            refreshSelected();
            return true;
        }

        return false;
    }

    private void refreshSelected() {
        if (selectedHeroes.size() == 0) {
            // INVISIBLE keeps the row's height, so the layout does not jump when the first hero is
            // picked.
            selectedLayout.setVisibility(View.INVISIBLE);
            strengthView.setText("0");
        } else {
            selectedLayout.setVisibility(View.VISIBLE);
            int strength = 0;
            for (int i = 0; i < slotLayouts.length; i++) {
                DotaHeroAvatarView view = (DotaHeroAvatarView) ViewFinder.findCachedView(slotLayouts[i], 2065 + i);
                JSONObject heroData = null;
                // Slots beyond the selection size throw, and the hero stays null so the slot is
                // hidden.
                try {
                    heroData = (JSONObject) selectedHeroes.get(i);
                } catch (IndexOutOfBoundsException e) {
                }

                if (heroData != null) {
                    if (heroData != null) {
                        view.setAvatarImageUrl(heroData.optString("hero_avatar"));
                        view.setFrameLevel(heroData.optInt("quality"));
                        view.setLevel(heroData.optInt("level"));
                        view.setStarCount(heroData.optInt("star_level"));
                        view.invalidate();

                        view.setVisibility(View.VISIBLE);
                        view.setTag(heroData);
                    }

                    // Total strength is the sum over shown heroes. For example, 1200 + 800 shows
                    // "2000".
                    strength += heroData.optInt("fighting_strength");
                } else {
                    view.setVisibility(View.GONE);
                }
            }

            strengthView.setText(String.valueOf(strength));
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof DotaHeroAvatarView) {
            // Slot avatars carry the hero as their tag. Grid avatars carry their check mark, whose
            // tag is the hero.
            if (v.getId() >= 2065) { //click the selected
                JSONObject heroData = (JSONObject) v.getTag();

                selectedHeroes.remove(heroData);
                refreshSelected();
                heroAdapter.notifyDataSetChanged();
            } else { // click the grid cell
                ImageView checkBox = (ImageView) v.getTag();
                JSONObject heroData = (JSONObject) checkBox.getTag();
                // A visible check mark means the hero is already selected, so this click removes
                // it.
                boolean selecting = checkBox.getVisibility() == View.VISIBLE;
                if (selecting) {
                    selectedHeroes.remove(heroData);
                    heroAdapter.notifyDataSetChanged();
                    refreshSelected();
                } else if (addHero(heroData)) {
                    heroAdapter.notifyDataSetChanged();
                } else {
                    // Checked cells are handled above, so a false here normally means five are
                    // already chosen.
                    ToastUtil.show("选择的英雄已达到5个了哦~");
                }

            }
        }
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            case DOTA_LEGEND_LOAD_HERO_LIST_RESULT:
                // Null data means the load failed, so the retry error view is shown.
                if (event.data == null) {
                    showRetryError();
                } else {
                    heroList = (JSONArray) event.data;
                    restoreSelection();
                    refreshSelected();
                    heroAdapter.notifyDataSetChanged();
                    showContent();

                    // Confirm stays hidden while the list is empty.
                    if (heroList.length() == 0) {
                        super.setRightButtonVisibility(View.INVISIBLE);
                    } else {
                        super.setRightButtonVisibility(View.VISIBLE);
                    }
                }

                break;
            default:
                break;
        }
    }
}
