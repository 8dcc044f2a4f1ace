/*
 * Fills a recycled list row from one coach JSON object in the lobby list: icon, name, fight score,
 * level, idle or busy status with elapsed time, and current and original price. Rows are reused,
 * so every field that can differ between coaches is set again on each getView call. The owning
 * CoachLobbyPage supplies the resources for the status colors.
 */
package cn.talvador.playercommunity.pages.accompany;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

class CoachListAdapter extends BaseListAdapter {

    final CoachLobbyPage page;
    private LayoutInflater inflater;

    CoachListAdapter(CoachLobbyPage page, PageActivity activity, List list) {
        super(activity, list);
        this.page = page;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        JSONObject jsonObject = (JSONObject) this.getItem(i);

        // Strike-through is applied only when a row is first inflated; a recycled row keeps its
        // paint flags, so the step is not repeated.
        if (view == null) {
            view = this.inflater.inflate(R.layout.talvador_game_tutor_list_item, null);

            TextView priceOld = (TextView) ViewFinder.findCachedView(view, R.id.layout_game_tutor_price_old);
            priceOld.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
        }

        ImageView icon = (ImageView) ViewFinder.findCachedView(view, R.id.iv_game_tutor_item_icon);
        ImageCacheManager.display(icon, jsonObject.optString("coach_icon"));

        TextView name = (TextView) ViewFinder.findCachedView(view, R.id.tv_game_tutor_item_title);
        name.setText(jsonObject.optString("coach_name"));

        TextView fight = (TextView) ViewFinder.findCachedView(view, R.id.tv_tutor_fight);
        fight.setText("\u6218\u6597\u529b: " + jsonObject.optInt("coach_fight_score"));

        TextView level = (TextView) ViewFinder.findCachedView(view, R.id.tv_game_tutor_level);
        level.setText("LV" + jsonObject.optInt("coach_level"));

        int status = jsonObject.optInt("status");
        // Only status 1 counts as busy. Any other value, including a missing field that optInt
        // reads as 0, shows the idle text and color.
        boolean inUse = status == 1;

        TextView tutorStatus = (TextView) ViewFinder.findCachedView(view, R.id.tv_tutor_status);
        String s = inUse ? ("\u4e0e[" + jsonObject.optString("student_name") + "]\u6218\u6597\u4e2d") : "[\u7a7a\u95f2\u4e2d]";
        tutorStatus.setText(s);

        int color = (inUse) ?
                this.page.A().getColor(R.color.color_aaa) :
                this.page.A().getColor(R.color.color_5012);
        tutorStatus.setTextColor(color);

        TextView tutorTime = (TextView) ViewFinder.findCachedView(view, R.id.tv_tutor_time);
        // The elapsed-time view is hidden with GONE for idle coaches, so a recycled row that last
        // showed a busy coach does not keep a stale timer.
        if (inUse) {
            // battle_time must be epoch milliseconds, because formatElapsed subtracts it from
            // System.currentTimeMillis().
            Long nowTime = Long.valueOf(jsonObject.optLong("battle_time"));
            String tm = CoachHelper.formatElapsed(nowTime);
            tutorTime.setText(tm);
            tutorTime.setVisibility(View.VISIBLE);
        } else {
            tutorTime.setVisibility(View.GONE);
        }

        TextView priceNow = (TextView) ViewFinder.findCachedView(view, R.id.layout_game_tutor_price_now);
        // Prices arrive as integer cents and use integer division, so 1999 displays as 19 and the
        // fraction is dropped; the old price below follows the same rule.
        priceNow.setText(jsonObject.optInt("coach_price_now") / 100 + "\u5143");

        TextView priceOld = (TextView) ViewFinder.findCachedView(view, R.id.layout_game_tutor_price_old);
        priceOld.setText(jsonObject.optInt("coach_price_old") / 100 + "\u5143");

        return view;
    }
}
