/*
 * Renders each row of a hero picker. A row takes its hero from the owning page's hero list by
 * position and fills avatar, full name, short name and class text from the hero's JSON fields. Its
 * box is checked when the page reports that hero as selected.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

import org.json.JSONObject;

class ChooseHeroAdapter extends BaseListAdapter {
    final ChooseHeroFromAllPage page;

    public ChooseHeroAdapter(ChooseHeroFromAllPage page, Context context, List list) {
        super(context, list);
        this.page = page;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated without a parent; recycled views are reused and every field below
            // is rebound.
            convertView = inflater.inflate(R.layout.talvador_page_choose_hero_from_all_item, null);
        }
        // Reads from the page's hero list by position, not from the list passed to the
        // constructor.
        JSONObject hero = (JSONObject) page.heroList.get(position);
        ImageView avatarView = (ImageView) ViewFinder.findCachedView(convertView, R.id.iv_hero_avatar);
        CheckBox checkBox = (CheckBox) ViewFinder.findCachedView(convertView, R.id.cb_selected);
        TextView nameView = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_name);
        TextView shortNameView = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_short_name);
        TextView typeView = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_type);
        // A missing icon falls back to a placeholder drawable.
        ImageCacheManager.display(avatarView, hero.optString("icon"), R.drawable.ic_no_pic);
        nameView.setText(hero.optString("name"));
        shortNameView.setText(hero.optString("short_name"));
        typeView.setText(GameLobbyUtils.getHeroClassNames(hero.optInt("type")));
        // Set on every bind, so a recycled row never keeps the previous hero's check state.
        checkBox.setChecked(page.containsHero(hero));
        return convertView;
    }
}
