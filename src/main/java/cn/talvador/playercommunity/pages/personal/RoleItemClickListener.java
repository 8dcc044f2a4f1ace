/*
 * Loads a game role when a role row is tapped, passing the JSON object at the tapped position of
 * the page's roleList to loadGameRoleData.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class RoleItemClickListener implements AdapterView.OnItemClickListener {
    final UserInfoPage page;

    RoleItemClickListener(UserInfoPage personalInfoPage) {
        this.page = personalInfoPage;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The position indexes roleList directly, so that list must be in the same order as the
        // rows shown.
        this.page.loadGameRoleData((JSONObject) this.page.roleList.get(i));
    }
}
