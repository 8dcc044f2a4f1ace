/*
 * Renders one row per group JSON object: the avatar from logo_url with ic_msg_group as fallback,
 * the group_name text, and a divider that is hidden on the last row.
 */
package cn.talvador.playercommunity.pages.personal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

import org.json.JSONObject;

class GroupListAdapter2 extends BaseListAdapter {
    final UserInfoPage page;

    public GroupListAdapter2(UserInfoPage personalInfoPage,Context context,List list) {
        super(context, list);
        this.page = personalInfoPage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the row layout only when no recycled convertView is supplied. Otherwise it
        // binds into the reused view, whose children are reached through
        // ViewFinder.findCachedView.
        View view = convertView == null ? this.inflater.inflate(R.layout.talvador_page_user_info_group_list_item, null) : convertView;
        JSONObject item = (JSONObject) getItem(position);
        ImageCacheManager.display((CircleImageView) ViewFinder.findCachedView(view, R.id.iv_group_avatar), item.optString("logo_url"), R.drawable.ic_msg_group);
        ((TextView) ViewFinder.findCachedView(view, R.id.tv_group_name)).setText(item.optString("group_name"));
        // The divider is GONE only when position equals items.size() - 1. With 3 groups, rows 0
        // and 1 show it and row 2 hides it.
        ViewFinder.findCachedView(view, R.id.view_divider).setVisibility(position == this.items.size() + -1 ? View.GONE : View.VISIBLE);
        return view;
    }
}
