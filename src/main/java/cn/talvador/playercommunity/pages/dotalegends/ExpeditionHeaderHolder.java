/*
 * Binds the header views of the expedition page and wires their clicks back to the page. The
 * constructor inflates one five-avatar row into the chosen-heroes area and gives each avatar a
 * slot listener. It then hooks the hero tab, the mercenary tab and the share area to listeners
 * that call into the page. The data and adapter fields are not set here and stay null until
 * assigned, while the three view lists start empty.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.ui.DotaHeroAvatarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class ExpeditionHeaderHolder {
    final DotaExpeditionPage owner;
    TextView chooseTips;
    TextView fightScore;
    LinearLayout myChooseLayout;
    /**
     * Holds the five avatar views of the chosen-heroes row in slot order; a view's position here
     * is the index its slot listener passes to the page.
     */
    List heroAvatars;
    List heroViews;
    List mercenaryViews;
    TextView tipsView;
    ListView heroListView;
    ListView mercenaryListView;
    RadioButton heroTab;
    RadioButton mercenaryTab;
    View shareLayout;
    JSONObject data;
    HeroListAdapter heroAdapter;
    MercenaryListAdapter mercenaryAdapter;
    List mercenaryTabViews;

    public ExpeditionHeaderHolder(DotaExpeditionPage page, View view) {
        this.owner = page;
        this.heroViews = new ArrayList();
        this.mercenaryViews = new ArrayList();
        this.mercenaryTabViews = new ArrayList();
        this.chooseTips = (TextView)view.findViewById(R.id.tv_choose_tips);
        this.fightScore = (TextView)view.findViewById(R.id.tv_fight_score);
        this.myChooseLayout = (LinearLayout)view.findViewById(R.id.layout_my_choose_heroes);
        // Inflated with no parent, so it joins the hierarchy only through the addView call below;
        // the hero list adapter uses the same row layout.
        View heroesLayout = page.inflater.inflate(R.layout.talvador_page_expedition_heroes_item, null);
        this.heroAvatars = new ArrayList();
        this.heroAvatars.add((DotaHeroAvatarView)heroesLayout.findViewById(R.id.view_hero_1));
        this.heroAvatars.add((DotaHeroAvatarView)heroesLayout.findViewById(R.id.view_hero_2));
        this.heroAvatars.add((DotaHeroAvatarView)heroesLayout.findViewById(R.id.view_hero_3));
        this.heroAvatars.add((DotaHeroAvatarView)heroesLayout.findViewById(R.id.view_hero_4));
        this.heroAvatars.add((DotaHeroAvatarView)heroesLayout.findViewById(R.id.view_hero_5));
        this.myChooseLayout.addView(heroesLayout);

        // Each avatar gets its own listener with its list position, so tapping the third avatar
        // asks the page to remove the hero at index 2.
        for(int tipsText = 0; tipsText < this.heroAvatars.size(); ++tipsText) {
            ((DotaHeroAvatarView)this.heroAvatars.get(tipsText)).setOnClickListener(new HeroSlotClickListener(this, page, tipsText));
        }

        this.tipsView = (TextView)view.findViewById(R.id.tv_tips);
        this.heroListView = (ListView)view.findViewById(R.id.lv_heroes);
        this.mercenaryListView = (ListView)view.findViewById(R.id.lv_mercenary);
        this.heroTab = (RadioButton)view.findViewById(R.id.rbt_heroes);
        this.mercenaryTab = (RadioButton)view.findViewById(R.id.rbt_mercenary);
        this.heroTab.setOnClickListener(new HeroTabClickListener(this, page));
        this.mercenaryTab.setOnClickListener(new MercenaryTabClickListener(this, page));
        this.shareLayout = view.findViewById(R.id.layout_share);
        this.shareLayout.setOnClickListener(new ShareClickListener(this, page));
    }
}
