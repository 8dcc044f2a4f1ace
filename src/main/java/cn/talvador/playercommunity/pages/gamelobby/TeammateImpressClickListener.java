/*
 * On click, reads the row position stored as the view tag by RoomMemberAdapter, takes that
 * member's uid and role_id, and opens a TeammateImpressPage for them.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

class TeammateImpressClickListener implements View.OnClickListener {
    final RoomMemberAdapter adapter;

    TeammateImpressClickListener(RoomMemberAdapter roomMemberAdapter) {
        this.adapter = roomMemberAdapter;
    }

    @Override
    public void onClick(View view) {
        int intValue = ((Integer) view.getTag()).intValue();
        JSONObject item = (JSONObject) this.adapter.getItem(intValue);
        new TeammateImpressPage((PageActivity) this.adapter.context, item.optInt("uid"), item.optLong("role_id")).a(null, true);
    }
}
