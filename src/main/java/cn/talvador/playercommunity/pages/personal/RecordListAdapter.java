/*
 * Renders one battle record row per JSON object. Each row shows the hero icon, the mode text, up
 * to three battle tag icons and a result label styled by the result code. It also shows kill,
 * death and assist counts with matching icons and colors, a relative start time, and a divider
 * that is hidden on the last row. Drawables and colors are read through page.A().
 */
package cn.talvador.playercommunity.pages.personal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class RecordListAdapter extends BaseListAdapter {
    final UserInfoPage page;

    public RecordListAdapter(UserInfoPage personalInfoPage,Context context,List list) {
        super(context, list);
        this.page = personalInfoPage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the row layout only when no recycled convertView is supplied.
        View view = convertView == null ? this.inflater.inflate(R.layout.talvador_page_user_info_record_list_item, null) : convertView;
        JSONObject item = (JSONObject) getItem(position);
        ImageCacheManager.display((ImageView) ViewFinder.findCachedView(view, R.id.iv_hero_avatar), item.optString("hero_icon"), R.drawable.ic_no_pic);
        ((TextView) ViewFinder.findCachedView(view, R.id.tv_race_mode)).setText(item.optString("mode"));
        // A fresh list of the three tag views is built on every call. Index i in it pairs with
        // index i of battle_tag.
        List tagViews = new ArrayList();
        tagViews.add(ViewFinder.findCachedView(view, R.id.iv_winning_tag_1));
        tagViews.add(ViewFinder.findCachedView(view, R.id.iv_winning_tag_2));
        tagViews.add(ViewFinder.findCachedView(view, R.id.iv_winning_tag_3));
        // isNull is true both for a missing key and for a JSON null, and either case hides all
        // three tags.
        if (!item.isNull("battle_tag")) {
            JSONArray tagArray = item.optJSONArray("battle_tag");
            for (int i = 0; i < tagViews.size(); i++) {
                // Shows as many tags as battle_tag holds, capped at three. With two tags, views 0
                // and 1 show icons and view 2 is hidden. A fourth or later tag is ignored.
                if (i < tagArray.length()) {
                    ((ImageView) tagViews.get(i)).setVisibility(View.VISIBLE);
                    // game_default_avatar is the fallback when a tag icon cannot be shown.
                    ImageCacheManager.display((ImageView) tagViews.get(i), tagArray.optJSONObject(i).optString("icon"), R.drawable.game_default_avatar);
                } else {
                    ((ImageView) tagViews.get(i)).setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 0; i < tagViews.size(); i++) {
                ((ImageView) tagViews.get(i)).setVisibility(View.GONE);
            }
        }
        // optInt gives 0 when result is missing, which selects the same branch as an explicit 0.
        int result = item.optInt("result");
        TextView resultView = (TextView) ViewFinder.findCachedView(view, R.id.tv_race_result);
        TextView killView = (TextView) ViewFinder.findCachedView(view, R.id.tv_kill);
        TextView deathView = (TextView) ViewFinder.findCachedView(view, R.id.tv_death);
        TextView helpView = (TextView) ViewFinder.findCachedView(view, R.id.tv_help);
        TextView timeView = (TextView) ViewFinder.findCachedView(view, R.id.tv_time);
        // Each known code sets the label text, background, three icons and three text colors
        // together. Code 1 uses the victory resources and color_318, 0 uses the fail ones and
        // color_e74, and -1 uses the escape ones and color_d7a.
        if (result == 1) {
            resultView.setText("\u80dc\u5229");
            resultView.setBackgroundResource(R.drawable.talvador_bg_victory);
            // setCompoundDrawablesWithIntrinsicBounds places the icon to the left of the count
            // text and clears the top, right and bottom slots.
            killView.setCompoundDrawablesWithIntrinsicBounds(this.page.A().getDrawable(R.drawable.talvador_ic_victory_kill), null, null, null);
            deathView.setCompoundDrawablesWithIntrinsicBounds(this.page.A().getDrawable(R.drawable.talvador_ic_victory_death), null, null, null);
            helpView.setCompoundDrawablesWithIntrinsicBounds(this.page.A().getDrawable(R.drawable.talvador_ic_victory_help), null, null, null);
            killView.setTextColor(this.page.A().getColor(R.color.color_318));
            deathView.setTextColor(this.page.A().getColor(R.color.color_318));
            helpView.setTextColor(this.page.A().getColor(R.color.color_318));
        } else if (result == 0) {
            resultView.setText("\u5931\u8d25");
            resultView.setBackgroundResource(R.drawable.talvador_bg_fail);
            killView.setCompoundDrawablesWithIntrinsicBounds(this.page.A().getDrawable(R.drawable.talvador_ic_fail_kill), null, null, null);
            deathView.setCompoundDrawablesWithIntrinsicBounds(this.page.A().getDrawable(R.drawable.talvador_ic_fail_death), null, null, null);
            helpView.setCompoundDrawablesWithIntrinsicBounds(this.page.A().getDrawable(R.drawable.talvador_ic_fail_help), null, null, null);
            killView.setTextColor(this.page.A().getColor(R.color.color_e74));
            deathView.setTextColor(this.page.A().getColor(R.color.color_e74));
            helpView.setTextColor(this.page.A().getColor(R.color.color_e74));
        } else if (result == -1) {
            resultView.setText("\u9003\u5175");
            resultView.setBackgroundResource(R.drawable.talvador_bg_escape);
            killView.setCompoundDrawablesWithIntrinsicBounds(this.page.A().getDrawable(R.drawable.talvador_ic_escape_kill), null, null, null);
            deathView.setCompoundDrawablesWithIntrinsicBounds(this.page.A().getDrawable(R.drawable.talvador_ic_escape_death), null, null, null);
            helpView.setCompoundDrawablesWithIntrinsicBounds(this.page.A().getDrawable(R.drawable.talvador_ic_escape_help), null, null, null);
            killView.setTextColor(this.page.A().getColor(R.color.color_d7a));
            deathView.setTextColor(this.page.A().getColor(R.color.color_d7a));
            helpView.setTextColor(this.page.A().getColor(R.color.color_d7a));
        }
        // Counts become text through string concatenation. A missing field reads as 0, so it shows
        // "0".
        killView.setText(item.optInt("kill_num") + "");
        deathView.setText(item.optInt("dead_num") + "");
        helpView.setText(item.optInt("assist_num") + "");
        // start_time is read as a long, 0 when absent, and formatted by ZodiacDateUtil.getTimeAgo.
        timeView.setText(ZodiacDateUtil.getTimeAgo(item.optLong("start_time")));
        // The divider is hidden only on the last row. With 5 records, index 4 hides it and indices
        // 0 to 3 show it.
        ViewFinder.findCachedView(view, R.id.view_divider).setVisibility(position == this.items.size() + -1 ? View.GONE : View.VISIBLE);
        return view;
    }
}
