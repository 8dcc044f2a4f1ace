/*
 * Binds one match record per row: hero avatar, mode, up to three battle tags, a result badge,
 * kill/death/assist counts, a relative start time and a divider. The result decides the badge text
 * and background and the icons and text colour of the three stat views. Rows are recycled through
 * convertView, so the visibility of each tag slot and of the divider is set again on every bind.
 * Views are found through ViewFinder.findCachedView. The page is used only to get drawables and
 * colours through page.A().
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.lib.ui.ViewFinder;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class RoleRecordAdapter extends BaseListAdapter {

    final RoleInfoPage page;

    public RoleRecordAdapter(RoleInfoPage page, Context context, List list) {
        super(context, list);
        this.page = page;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A row is inflated only when there is no view to recycle; otherwise the earlier row's
        // views are bound again.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.talvador_page_user_info_record_list_item, null);
        }

        // Items are cast to JSONObject, since RoleInfoPage adds only JSONObjects to the list it
        // hands this adapter.
        JSONObject record = (JSONObject) getItem(position);

        ImageCacheManager.display(((ImageView) ViewFinder.findCachedView(convertView, R.id.iv_hero_avatar)), record.optString("hero_icon"), R.drawable.ic_no_pic);
        ((TextView) ViewFinder.findCachedView(convertView, R.id.tv_race_mode)).setText(record.optString("mode"));
        // There are three tag slots. Tags past the third are not shown, and unused slots are
        // hidden. A null battle_tag hides all slots.
        List<ImageView> winningTagImages = new ArrayList();
        winningTagImages.add((ImageView) ViewFinder.findCachedView(convertView, R.id.iv_winning_tag_1));
        winningTagImages.add((ImageView) ViewFinder.findCachedView(convertView, R.id.iv_winning_tag_2));
        winningTagImages.add((ImageView) ViewFinder.findCachedView(convertView, R.id.iv_winning_tag_3));
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // hides all three slots.
        if (!record.isNull("battle_tag")) {
            JSONArray winningTags = record.optJSONArray("battle_tag");
            for (int i = 0; i < winningTagImages.size(); i++) {
                // Two tags show slots 1 and 2 and hide slot 3; an empty array hides all three.
                if (i < winningTags.length()) {
                    winningTagImages.get(i).setVisibility(View.VISIBLE);
                    ImageCacheManager.display(
                            winningTagImages.get(i),
                            winningTags.optJSONObject(i).optString("icon"),
                            R.drawable.game_default_avatar);
                } else {
                    winningTagImages.get(i).setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 0; i < winningTagImages.size(); i++) {
                winningTagImages.get(i).setVisibility(View.GONE);
            }
        }
        // result picks the badge: 1 is a win, 0 a loss and -1 an escape. Each branch sets the
        // badge text and background, and gives the kill, death and assist views a left icon and a
        // text colour.
        int result = record.optInt("result");
        TextView raceResult = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_race_result);
        TextView killNum = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_kill);
        TextView deadNum = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_death);
        TextView assistNum = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_help);
        TextView time = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_time);
        if (result == 1) {
            raceResult.setText("胜利");
            raceResult.setBackgroundResource(R.drawable.talvador_bg_victory);
            // The icon goes in the start (left) position, and the top, right and bottom drawables
            // are cleared.
            killNum.setCompoundDrawablesWithIntrinsicBounds(this.page.A().getDrawable(R.drawable.talvador_ic_victory_kill), null, null, null);
            deadNum.setCompoundDrawablesWithIntrinsicBounds(this.page.A().getDrawable(R.drawable.talvador_ic_victory_death), null, null, null);
            assistNum.setCompoundDrawablesWithIntrinsicBounds(this.page.A().getDrawable(R.drawable.talvador_ic_victory_help), null, null, null);
            killNum.setTextColor(this.page.A().getColor(R.color.color_318));
            deadNum.setTextColor(this.page.A().getColor(R.color.color_318));
            assistNum.setTextColor(this.page.A().getColor(R.color.color_318));
        } else if (result == 0) {
            raceResult.setText("失败");
            raceResult.setBackgroundResource(R.drawable.talvador_bg_fail);
            killNum.setCompoundDrawablesWithIntrinsicBounds(this.page.A().getDrawable(R.drawable.talvador_ic_fail_kill), null, null, null);
            deadNum.setCompoundDrawablesWithIntrinsicBounds(this.page.A().getDrawable(R.drawable.talvador_ic_fail_death), null, null, null);
            assistNum.setCompoundDrawablesWithIntrinsicBounds(this.page.A().getDrawable(R.drawable.talvador_ic_fail_help), null, null, null);
            killNum.setTextColor(this.page.A().getColor(R.color.color_e74));
            deadNum.setTextColor(this.page.A().getColor(R.color.color_e74));
            assistNum.setTextColor(this.page.A().getColor(R.color.color_e74));
        } else if (result == -1) {
            raceResult.setText("逃兵");
            raceResult.setBackgroundResource(R.drawable.talvador_bg_escape);
            killNum.setCompoundDrawablesWithIntrinsicBounds(this.page.A().getDrawable(R.drawable.talvador_ic_escape_kill), null, null, null);
            deadNum.setCompoundDrawablesWithIntrinsicBounds(this.page.A().getDrawable(R.drawable.talvador_ic_escape_death), null, null, null);
            assistNum.setCompoundDrawablesWithIntrinsicBounds(this.page.A().getDrawable(R.drawable.talvador_ic_escape_help), null, null, null);
            killNum.setTextColor(this.page.A().getColor(R.color.color_d7a));
            deadNum.setTextColor(this.page.A().getColor(R.color.color_d7a));
            assistNum.setTextColor(this.page.A().getColor(R.color.color_d7a));
        }
        // The counts come from optInt, so a missing field shows 0.
        killNum.setText("" + record.optInt("kill_num"));
        deadNum.setText("" + record.optInt("dead_num"));
        assistNum.setText("" + record.optInt("assist_num"));
        // start_time is read with optLong, which gives 0 when it is missing, and is formatted by
        // ZodiacDateUtil.getTimeAgo.
        time.setText(ZodiacDateUtil.getTimeAgo(record.optLong("start_time")));
        // Only the last row hides its divider: with 20 items, position 19 hides it and positions 0
        // to 18 show it.
        ViewFinder.findCachedView(convertView, R.id.view_divider).setVisibility(position == this.items.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
