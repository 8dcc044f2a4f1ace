/*
 * Lays out a flat list of hero JSON objects as rows of five avatars for a ListView. Each row maps
 * its slots to flat indexes and binds avatars through DotaLegendCache. Each filled slot gets a
 * click listener that passes its flat index back to the page. Check marks appear only when the
 * adapter was built with showCheck on.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.ui.DotaHeroAvatarView;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class HeroListAdapter extends BaseListAdapter {
    final DotaExpeditionPage owner;
    /**
     * Set once in the constructor; when false, every check mark is hidden whatever the page state.
     */
    private boolean showCheck;

    public HeroListAdapter(DotaExpeditionPage page, Context context, List list, boolean showHero) {
        super(context, list);
        this.owner = page;
        this.showCheck = showHero;
    }

    // Five heroes per row.
    @Override
    public int getCount() {
        // Rounds up so a partial last row still counts: 12 heroes give ceil(2.4) = 3 rows, and an
        // empty list gives 0.
        return (int) Math.ceil((double) this.getItems().size() / (double) 5.0F);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a fresh row is inflated; a recycled row is rebound slot by slot below.
            convertView = this.inflater.inflate(R.layout.talvador_page_expedition_heroes_item, (null));
        }

        convertView.setBackgroundResource(0);
        List heroViews = new ArrayList();
        heroViews.add((DotaHeroAvatarView) ViewFinder.findCachedView(convertView, R.id.view_hero_1));
        heroViews.add((DotaHeroAvatarView) ViewFinder.findCachedView(convertView, R.id.view_hero_2));
        heroViews.add((DotaHeroAvatarView) ViewFinder.findCachedView(convertView, R.id.view_hero_3));
        heroViews.add((DotaHeroAvatarView) ViewFinder.findCachedView(convertView, R.id.view_hero_4));
        heroViews.add((DotaHeroAvatarView) ViewFinder.findCachedView(convertView, R.id.view_hero_5));
        List checkView = new ArrayList();
        checkView.add(ViewFinder.findCachedView(convertView, R.id.view_check_1));
        checkView.add(ViewFinder.findCachedView(convertView, R.id.view_check_2));
        checkView.add(ViewFinder.findCachedView(convertView, R.id.view_check_3));
        checkView.add(ViewFinder.findCachedView(convertView, R.id.view_check_4));
        checkView.add(ViewFinder.findCachedView(convertView, R.id.view_check_5));

        for (int slot = 0; slot < heroViews.size(); ++slot) {
            // Gives the flat index of this slot, so row 2, slot 3 maps to 2 * 5 + 3 = 13.
            int itemIndex = position * 5 + slot;
            View checkViewHero = (View) checkView.get(slot);
            DotaHeroAvatarView avatarView = (DotaHeroAvatarView) heroViews.get(slot);
            JSONObject hero = null;
            // Slots past the end of the list, as in a partial last row, leave hero null.
            if (itemIndex < this.getItems().size()) {
                hero = (JSONObject) this.getItems().get(itemIndex);
            }

            // An empty slot is made INVISIBLE rather than GONE so the row keeps its five-column
            // spacing, and its listener is cleared so a reused cell cannot fire for a stale index.
            if (hero == null) {
                avatarView.setVisibility(View.INVISIBLE);
                avatarView.setOnClickListener(null);
            } else {
                DotaLegendCache.bindHeroAvatar(avatarView, hero);
                // A new listener is made on each bind and carries the current flat index,
                // replacing any listener from an earlier position.
                avatarView.setOnClickListener(new HeroItemClickListener(this, itemIndex));
            }

            if (this.showCheck) {
                // Visible only when check marks are enabled and the hero is in the page's
                // squad.
                checkViewHero.setVisibility(hero != null && DotaLegendCache.containsHero(this.owner.authUi.mercenaryTabViews, hero) ? View.VISIBLE : View.GONE);
            } else {
                checkViewHero.setVisibility(View.GONE);
            }
        }

        // Only the first row hides its divider.
        ViewFinder.findCachedView(convertView, R.id.view_divider).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
