/*
 * On long click, looks up the member at the tagged row position and asks the page to confirm
 * kicking them; returning true consumes the event.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;

import org.json.JSONObject;

class TeammateLongClickListener implements View.OnLongClickListener {
    final RoomMemberAdapter adapter;

    TeammateLongClickListener(RoomMemberAdapter roomMemberAdapter) {
        this.adapter = roomMemberAdapter;
    }

    @Override
    public boolean onLongClick(View view) {
        JSONObject item = (JSONObject) this.adapter.getItem(((Integer) view.getTag()).intValue());
        this.adapter.page.confirmKick(item);
        return true;
    }
}
