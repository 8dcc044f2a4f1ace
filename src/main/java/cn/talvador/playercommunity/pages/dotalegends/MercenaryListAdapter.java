/*
 * Lays out a flat list of mercenary JSON objects as rows of three cards for a ListView. For each
 * slot it computes a flat index and fills the name, fighting strength, avatar and release button
 * from the JSON. It sets the check mark from the page's mercenaryTabViews. A tap on a card toggles
 * that mercenary on the page by index. The button of a mercenary that is not yet released opens a
 * confirmation that leads to a share request.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.ui.DotaHeroAvatarView;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class MercenaryListAdapter extends BaseListAdapter {
    final DotaExpeditionPage owner;

    public MercenaryListAdapter(DotaExpeditionPage page, Context context, List list) {
        super(context, list);
        this.owner = page;
    }

    // Three mercenaries per row.
    @Override
    public int getCount() {
        // Rounds up so a partial last row is kept: 7 mercenaries give ceil(2.33) = 3 rows, and the
        // last row holds one card.
        return (int) Math.ceil((double) this.getItems().size() / (double) 3.0F);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a fresh row is inflated; a recycled row is rebound slot by slot below.
            convertView = this.inflater.inflate(R.layout.talvador_page_expedition_mercenaries_item, (null));
        }

        // Each list holds its per-slot views in column order, so one slot index picks the matching
        // name, button, score, avatar and check views.
        List itemLayoutList = new ArrayList();
        itemLayoutList.add(ViewFinder.findCachedView(convertView, R.id.layout_item_1));
        itemLayoutList.add(ViewFinder.findCachedView(convertView, R.id.layout_item_2));
        itemLayoutList.add(ViewFinder.findCachedView(convertView, R.id.layout_item_3));
        List heroNameList = new ArrayList();
        heroNameList.add(ViewFinder.findCachedView(convertView, R.id.tv_hero_name_1));
        heroNameList.add(ViewFinder.findCachedView(convertView, R.id.tv_hero_name_2));
        heroNameList.add(ViewFinder.findCachedView(convertView, R.id.tv_hero_name_3));
        List postButtonList = new ArrayList();
        postButtonList.add(ViewFinder.findCachedView(convertView, R.id.btn_hero_1));
        postButtonList.add(ViewFinder.findCachedView(convertView, R.id.btn_hero_2));
        postButtonList.add(ViewFinder.findCachedView(convertView, R.id.btn_hero_3));
        List fightScoreList = new ArrayList();
        fightScoreList.add(ViewFinder.findCachedView(convertView, R.id.tv_fight_score_1));
        fightScoreList.add(ViewFinder.findCachedView(convertView, R.id.tv_fight_score_2));
        fightScoreList.add(ViewFinder.findCachedView(convertView, R.id.tv_fight_score_3));
        List avatarViewList = new ArrayList();
        avatarViewList.add(ViewFinder.findCachedView(convertView, R.id.view_hero_1));
        avatarViewList.add(ViewFinder.findCachedView(convertView, R.id.view_hero_2));
        avatarViewList.add(ViewFinder.findCachedView(convertView, R.id.view_hero_3));
        List checkViewList = new ArrayList();
        checkViewList.add(ViewFinder.findCachedView(convertView, R.id.view_check_1));
        checkViewList.add(ViewFinder.findCachedView(convertView, R.id.view_check_2));
        checkViewList.add(ViewFinder.findCachedView(convertView, R.id.view_check_3));
        checkViewList.add(ViewFinder.findCachedView(convertView, R.id.view_check_4));
        checkViewList.add(ViewFinder.findCachedView(convertView, R.id.view_check_5));

        // Loops over the three card layouts, and the check list is read with the same slot index.
        for (int slot = 0; slot < itemLayoutList.size(); ++slot) {
            // Gives the flat index of this slot, so row 1, slot 2 maps to 1 * 3 + 2 = 5.
            int itemIndex = position * 3 + slot;
            View checkView = (View) checkViewList.get(slot);
            LinearLayout itemLayout = (LinearLayout) itemLayoutList.get(slot);
            JSONObject hero = null;
            if (itemIndex < this.getItems().size()) {
                hero = (JSONObject) this.getItems().get(itemIndex);
            }

            // An empty slot is hidden with INVISIBLE so the row keeps three columns, and its
            // listener is cleared so a reused card cannot fire for an old index.
            if (hero == null) {
                itemLayout.setVisibility(View.INVISIBLE);
                itemLayout.setOnClickListener(null);
            } else {
                // Visibility is set again here because a recycled card may have been hidden
                // earlier for an empty slot.
                itemLayout.setVisibility(View.VISIBLE);
                itemLayout.setOnClickListener(new MercenaryItemClickListener(this, itemIndex));
                TextView heroNameView = (TextView) heroNameList.get(slot);
                heroNameView.setText(hero.optString("hero_name"));
                TextView fightScoreView = (TextView) fightScoreList.get(slot);
                // Concatenated with an empty string so that setText gets text; passing the int on
                // its own would make setText read it as a string resource id.
                fightScoreView.setText("" + hero.optInt("fighting_strength"));
                // Only an is_post of exactly 1 counts as released; a missing key makes optInt
                // return 0, so the hero reads as not released.
                boolean posted = hero.optInt("is_post") == 1;
                Button postButton = (Button) postButtonList.get(slot);
                // A released mercenary gets a disabled button with no listener; the other branch
                // enables the button again, which matters when a recycled button was disabled.
                if (posted) {
                    postButton.setText("已放出");
                    postButton.setEnabled(false);
                    postButton.setOnClickListener(null);
                } else {
                    postButton.setText("未放出");
                    postButton.setEnabled(true);
                    // The listener captures this hero object, so the confirmation names this
                    // hero's role_name and shares this exact hero.
                    postButton.setOnClickListener(new PostMercenaryClickListener(this, hero));
                }

                DotaLegendCache.bindHeroAvatar((DotaHeroAvatarView) avatarViewList.get(slot), hero);
                // Shown only when this mercenary is in the page's squad.
                checkView.setVisibility(DotaLegendCache.containsHero(this.owner.authUi.mercenaryTabViews, hero) ? (View.VISIBLE) : (View.GONE));
            }
        }

        // Only the first row hides its divider.
        ViewFinder.findCachedView(convertView, R.id.view_divider).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
