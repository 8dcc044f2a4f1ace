/*
 * Binds lobby room JSON objects to list rows, reusing recycled rows. It fills the name, member
 * count, capacity, fight threshold, mode, time range, icon and five hero-position buttons. It
 * shows a check mark on rooms whose state maps to CREATOR, CANDIDATE or PARTNER, and hides the
 * divider under the last row. Every field is set on every call, because a recycled row still shows
 * the previous room's values. Subviews are found through ViewFinder.findCachedView, except the
 * body layout and the check mark.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

public class RoomListAdapter extends BaseListAdapter {

    private LayoutInflater inflater;

    public RoomListAdapter(PageActivity activity, List list) {
        super(activity, list);
        inflater = activity.getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject item = (JSONObject) getItem(position);

        // A new row is inflated only when there is no recycled view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.talvador_page_gamelobby_item, null);
        }

        // Each of the five buttons reads one position of hero_pos through getBitValue, from 4 for
        // the first button down to 0 for the fifth, and is enabled when that value is 1.
        int heroPos = item.optInt("hero_pos");
        TextView title = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_lobby_item_title);
        title.setText(item.optString("room_name"));

        TextView tvMemberCount = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_lobby_item_room_occupy);
        // role_num and the capacity text are separate views. For example, "3" here and "/5" below
        // read together as 3/5.
        tvMemberCount.setText(item.optInt("role_num")+"");

        Button btn0 = (Button) ViewFinder.findCachedView(convertView, R.id.btn_lobby_item_subtitle1);
        btn0.setEnabled(GameLobbyUtils.getBitValue(heroPos, 4) == 1);
        Button btn1 = (Button) ViewFinder.findCachedView(convertView, R.id.btn_lobby_item_subtitle2);
        btn1.setEnabled(GameLobbyUtils.getBitValue(heroPos, 3) == 1);
        Button btn2 = (Button) ViewFinder.findCachedView(convertView, R.id.btn_lobby_item_subtitle3);
        btn2.setEnabled(GameLobbyUtils.getBitValue(heroPos, 2) == 1);
        Button btn3 = (Button) ViewFinder.findCachedView(convertView, R.id.btn_lobby_item_subtitle4);
        btn3.setEnabled(GameLobbyUtils.getBitValue(heroPos, 1) == 1);
        Button btn4 = (Button) ViewFinder.findCachedView(convertView, R.id.btn_lobby_item_subtitle5);
        btn4.setEnabled(GameLobbyUtils.getBitValue(heroPos, 0) == 1);

        TextView tvFight = ((TextView) ViewFinder.findCachedView(convertView, R.id.tv_lobby_item_room_detail_fight));
        tvFight.setText("战斗力>"+item.optInt("min_fight_score"));

        JSONObject modeJO = GameLobbyUtils.parseRoomCode(item.optInt("room_tag"));
        TextView tvMode = ((TextView) ViewFinder.findCachedView(convertView, R.id.tv_lobby_item_room_detail_type));
        tvMode.setText(modeJO.optString("room_mode"));
        TextView tvCapacity = ((TextView) ViewFinder.findCachedView(convertView, R.id.tv_lobby_item_room_capacity));
        tvCapacity.setText("/"+modeJO.optInt("room_capacity"));

        TextView tvTime = ((TextView) ViewFinder.findCachedView(convertView, R.id.tv_lobby_item_room_detail_time));
        tvTime.setText(GameLobbyUtils.formatGameTimeRange(item.optLong("start_time"), item.optLong("end_time"), true));

        ImageView iv = (ImageView) ViewFinder.findCachedView(convertView, R.id.iv_lobby_item_icon);
        ImageCacheManager.display(iv, item.optString("room_icon"), R.drawable.game_default_avatar);

        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.layout_lobby_item_body);

        // A row that has never shown a joined room has no check mark yet, so this returns null.
        View joinTag = layout.findViewById(R.id.game_room_item_join_tag);

        Role role = null;
        // Items without "state" are treated as VISITOR, which never gets the mark.
        if (item.has("state")) {
            role = GameLobbyUtils.getRoleFromCode(item.optInt("state"));
        } else {
            role = Role.VISITOR;
        }

        if (Role.CREATOR == role || Role.CANDIDATE == role || Role.PARTNER == role) {
            // The mark is built once per row view and stays in the layout afterwards, so later
            // binds of a recycled row only toggle its visibility.
            if (null == joinTag) {
                // the "joined" mark is created lazily on first use
                ImageView tagImage = new ImageView(context);
                joinTag = tagImage;
                tagImage.setImageResource(R.drawable.talvador_check_btn_checked);
                tagImage.setPadding(0, 0, 6, 0);
                tagImage.setId(R.id.game_room_item_join_tag);
                RelativeLayout.LayoutParams lpTag = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Positioned at the left edge of the vacancy layout and level with the top of the
                // fifth button.
                lpTag.addRule(RelativeLayout.ALIGN_LEFT, R.id.layout_lobby_item_vacancy);
                lpTag.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_lobby_item_subtitle5);
                layout.addView(joinTag, lpTag);
            }
            joinTag.setVisibility(View.VISIBLE);
        } else {
            if (null != joinTag) {
                // INVISIBLE keeps the mark's space in the layout, so rows stay aligned whether it
                // shows or not.
                joinTag.setVisibility(View.INVISIBLE);
            }
        }

        // Every row except the last shows the divider. With 4 items, positions 0–2 show it and
        // position 3 hides it.
        if (position < items.size() -1) {
            ViewFinder.findCachedView(convertView, R.id.v_lobby_item_last_divider).setVisibility(View.VISIBLE);
        } else {
            ViewFinder.findCachedView(convertView, R.id.v_lobby_item_last_divider).setVisibility(View.GONE);
        }
        return convertView;
    }
}
