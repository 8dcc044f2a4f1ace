/*
 * Binds room member JSON objects into list rows: type label, name, fight score, evaluation count
 * and percentage with a matching progress bar, avatar, auth badge, and five buttons enabled from
 * hero_pos bits. Each bind stores the row position as a tag on two layouts and attaches listeners
 * that read it back through getItem to open user info or teammate impressions. The long-click kick
 * listener is attached only while the page role is CREATOR.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

public class RoomMemberAdapter extends BaseListAdapter {
    final GameRoomPage page;
    private LayoutInflater inflater;

    public RoomMemberAdapter(GameRoomPage gameRoomPage, PageActivity pageActivity, List<?> list) {
        super(pageActivity, list);
        this.page = gameRoomPage;
        this.inflater = pageActivity.getLayoutInflater();
    }

    /**
     * 0 disables and 1 enables; any other value leaves the button unchanged, and getBitValue
     * supplies only 0 or 1.
     */
    private void setButtonEnabledState(Button button, int state) {
        switch (state) {
            case 0:
                button.setEnabled(false);
                return;
            case 1:
                button.setEnabled(true);
                return;
            default:
                return;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        JSONObject item = (JSONObject) getItem(position);
        if (view == null) {
            view = this.inflater.inflate(R.layout.talvador_page_game_room_item, null);
        }
        // Only is_creator equal to 1 selects the leader label; a missing key reads as 0.
        boolean isCreator = item.optInt("is_creator") == 1;
        ((TextView) ViewFinder.findCachedView(view, R.id.tv_game_room_item_type)).setText(isCreator ? "队长" : "成员");
        ((TextView) ViewFinder.findCachedView(view, R.id.tv_game_room_item_role_name)).setText(item.optString("role_name"));
        ((TextView) ViewFinder.findCachedView(view, R.id.tv_game_room_item_fight_score)).setText(item.optString("fight_score"));
        int evalGames = item.optInt("eval_games");
        double evalScore = item.optDouble("eval_score");
        ((TextView) ViewFinder.findCachedView(view, R.id.tv_game_room_item_impress)).setText(String.format("%d次评价, 好评度%.1f%%", new Object[]{Integer.valueOf(evalGames), Double.valueOf(evalScore)}));
        ((ProgressBar) ViewFinder.findCachedView(view, R.id.pb_game_room_item_impress)).setProgress((int) evalScore);
        View roleInfoLayout = ViewFinder.findCachedView(view, R.id.layout_game_room_item_role_info);
        View impressLayout = ViewFinder.findCachedView(view, R.id.layout_game_room_item_teammate_impress);
        // Rows are recycled, so the position tag is rewritten on every bind; a stale tag would
        // make the listeners act on another member.
        roleInfoLayout.setTag(Integer.valueOf(position));
        roleInfoLayout.setOnClickListener(new RoleInfoClickListener(this));
        if (Role.CREATOR == this.page.role) {
            roleInfoLayout.setOnLongClickListener(new TeammateLongClickListener(this));
        }
        impressLayout.setTag(Integer.valueOf(position));
        impressLayout.setOnClickListener(new TeammateImpressClickListener(this));
        ImageCacheManager.display((ImageView) ViewFinder.findCachedView(view, R.id.iv_game_room_item_icon), item.optString("role_icon"), R.drawable.game_default_avatar);
        TextView authStateView = (TextView) ViewFinder.findCachedView(view, R.id.tv_game_room_auth_state);
        // auth_status 1 gives the verified text and normal background; any other value, or none,
        // gives the unverified style.
        if (item.optInt("auth_status") == 1) {
            authStateView.setTextColor(this.page.A().getColor(R.color.color_e0));
            authStateView.setText("已认证");
            authStateView.setBackgroundResource(R.drawable.talvador_btn_bg_normal);
        } else {
            authStateView.setTextColor(this.page.A().getColor(R.color.color_aaa));
            authStateView.setText("未认证");
            authStateView.setBackgroundResource(R.drawable.talvador_btn_bg_disabled);
        }
        int heroPos = item.optInt("hero_pos");
        // Bit 4 of hero_pos drives the first button and bit 0 the fifth. Example: hero_pos 18
        // (10010) enables the first and fourth buttons and disables the rest.
        setButtonEnabledState((Button) ViewFinder.findCachedView(view, R.id.btn_game_room_item_subtitle1), GameLobbyUtils.getBitValue(heroPos, 4));
        setButtonEnabledState((Button) ViewFinder.findCachedView(view, R.id.btn_game_room_item_subtitle2), GameLobbyUtils.getBitValue(heroPos, 3));
        setButtonEnabledState((Button) ViewFinder.findCachedView(view, R.id.btn_game_room_item_subtitle3), GameLobbyUtils.getBitValue(heroPos, 2));
        setButtonEnabledState((Button) ViewFinder.findCachedView(view, R.id.btn_game_room_item_subtitle4), GameLobbyUtils.getBitValue(heroPos, 1));
        setButtonEnabledState((Button) ViewFinder.findCachedView(view, R.id.btn_game_room_item_subtitle5), GameLobbyUtils.getBitValue(heroPos, 0));
        // Rows 0 and 1 show the type label with no divider, later rows hide it and show the
        // divider; both branches set both views so recycled rows are reset.
        if (position > 1) {
            ((TextView) ViewFinder.findCachedView(view, R.id.tv_game_room_item_type)).setVisibility(View.GONE);
            ViewFinder.findCachedView(view, R.id.v_game_room_item_detail_divider).setVisibility(View.VISIBLE);
        } else {
            ((TextView) ViewFinder.findCachedView(view, R.id.tv_game_room_item_type)).setVisibility(View.VISIBLE);
            ViewFinder.findCachedView(view, R.id.v_game_room_item_detail_divider).setVisibility(View.GONE);
        }
        return view;
    }
}
