/*
 * On click, reads the row position that RoomMemberAdapter stored as the view tag, fetches that
 * member object from the adapter, and opens a UserInfoPage set with its uid, role_name and
 * role_id.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;

import cn.talvador.playercommunity.pages.personal.UserInfoPage;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

class RoleInfoClickListener implements View.OnClickListener {
    final RoomMemberAdapter adapter;

    RoleInfoClickListener(RoomMemberAdapter roomMemberAdapter) {
        this.adapter = roomMemberAdapter;
    }

    @Override
    public void onClick(View view) {
        int intValue = ((Integer) view.getTag()).intValue();
        JSONObject item = (JSONObject) this.adapter.getItem(intValue);
        new UserInfoPage((PageActivity) this.adapter.context).setTargetRole(item.optInt("uid"), item.optString("role_name"), item.optLong("role_id")).a(null, true);
    }
}
