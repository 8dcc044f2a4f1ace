/*
 * Builds each group row of the share target list from a JSON group object, filling avatar, name
 * and optional summary. It inflates rows through the owning GroupListPage and reads its data list
 * from the base adapter's items.
 */
package cn.talvador.playercommunity.pages.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

import java.util.List;

import org.json.JSONObject;

class GroupListAdapter extends BaseListAdapter
{

    final GroupListPage page;

    public GroupListAdapter(GroupListPage grouplistpage, Context context, List aList)
    {
        super(context, aList);
        page = grouplistpage;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // Recycled rows are reused as they are, so every field below is set on each call,
        // including visibility, to clear values left by an earlier group.
        if (view == null)
        {
            view = page.y().getLayoutInflater().inflate(R.layout.talvador_page_share_friends_list_item, viewgroup, false);
        }
        JSONObject group = (JSONObject)getItem(i);
        AppHelper.loadSmallImage((ImageView)ViewFinder.findCachedView(view, R.id.iv_contact_avatar), group.optString("logo_url"), R.drawable.ic_msg_group);
        ((TextView)ViewFinder.findCachedView(view, R.id.tv_contact_name)).setText(group.optString("group_name"));
        TextView textview = (TextView)ViewFinder.findCachedView(view, R.id.tv_contact_signature);
        String summary = group.optString("group_summary");
        // Rows with no summary hide the line, so the row shrinks to avatar and name.
        if (TextUtils.isEmpty(summary))
        {
            textview.setVisibility(View.GONE);
        } else
        {
            textview.setVisibility(View.VISIBLE);
            textview.setText(summary);
        }
        View divider = ViewFinder.findCachedView(view, R.id.view_divider);
        int j;
        // Only the last row hides its divider: 8 is View.GONE and 0 is View.VISIBLE, so with 3
        // groups, position 2 gets GONE and positions 0 and 1 get VISIBLE.
        if (i == items.size() - 1)
        {
            j = 8;
        } else
        {
            j = 0;
        }
        divider.setVisibility(j);
        return view;
    }
}
