/*
 * Offers deletion on a long press of a member tile, but only for privilege 2 and never for the
 * add-member placeholder.
 */
package cn.talvador.playercommunity.pages.group;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class MemberItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final GroupInfoPage page;

    MemberItemLongClickListener(GroupInfoPage page)
    {
        this.page = page;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        JSONObject item = (JSONObject)parent.getAdapter().getItem(position);
        if (!item.optString("addMemberIcon").equals("addMemberIcon") && page.privilege == 2)
            page.showDeleteMemberDialog(item);
        // Returning true consumes the long press in every case, so no click follows it.
        return true;
    }
}
