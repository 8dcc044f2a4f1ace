/*
 * Opens a group's page when a row is tapped, taking the group id from the page's recordAdapter
 * item at the tapped position.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.pages.group.GroupInfoPage2;

import org.json.JSONObject;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final UserInfoPage page;

    GroupItemClickListener(UserInfoPage personalInfoPage) {
        this.page = personalInfoPage;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The row is looked up in recordAdapter by position. A null item opens nothing.
        JSONObject item = (JSONObject) this.page.recordAdapter.getItem(i);
        if (item != null) {
            // optInt gives 0 when group_id is missing, and that 0 is passed to setGroupId
            // unchanged.
            new GroupInfoPage2(this.page.y()).setGroupId(item.optInt("group_id")).setMode(2).a(null, true);
        }
    }
}
