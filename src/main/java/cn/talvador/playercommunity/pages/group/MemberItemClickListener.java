/*
 * Routes taps on the member grid: the add-member placeholder starts the invite picker, and any
 * other tile opens that member's profile page.
 */
package cn.talvador.playercommunity.pages.group;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.pages.personal.UserInfoPage;

import org.json.JSONObject;

class MemberItemClickListener implements AdapterView.OnItemClickListener
{
    final GroupInfoPage page;

    MemberItemClickListener(GroupInfoPage page)
    {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        JSONObject item = (JSONObject)parent.getAdapter().getItem(position);
        // optString gives "" when the key is absent, so only the placeholder object matches.
        if (item.optString("addMemberIcon").equals("addMemberIcon"))
        {
            page.inviteMembers();
            return;
        } else
        {
            (new UserInfoPage(page.y())).setTargetUser(item.optInt("uid"), item.optString("nickname")).a(null, true);
            return;
        }
    }
}
