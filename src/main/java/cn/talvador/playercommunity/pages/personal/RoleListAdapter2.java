/*
 * Renders one game role row per JSON object: role and game icons, role and server names, a divider
 * hidden on the last row, and an auth label whose enabled state and text follow auth_status.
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

class RoleListAdapter2 extends BaseListAdapter {
    final UserInfoPage page;

    public RoleListAdapter2(UserInfoPage personalInfoPage,Context context,List list) {
        super(context, list);
        this.page = personalInfoPage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Inflates the row layout only when no recycled view is supplied; otherwise it binds into
        // convertView.
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.talvador_page_user_info_role_list_item, null);
        } else {
            view = convertView;
        }
        JSONObject item = (JSONObject) getItem(position);
        // Both icons use game_default_avatar as their fallback image.
        ImageCacheManager.display((CircleImageView) ViewFinder.findCachedView(view, R.id.iv_role_avatar), item.optString("role_icon"), R.drawable.game_default_avatar);
        ImageCacheManager.display((CircleImageView) ViewFinder.findCachedView(view, R.id.iv_server_icon), item.optString("game_logo_url"), R.drawable.game_default_avatar);
        ((TextView) ViewFinder.findCachedView(view, R.id.tv_role_name)).setText(item.optString("role_name"));
        ((TextView) ViewFinder.findCachedView(view, R.id.tv_server_name)).setText(item.optString("server_part_name"));
        // The divider is hidden only when position is items.size() - 1. For 2 roles, row 0 shows
        // it and row 1 hides it.
        ViewFinder.findCachedView(view, R.id.view_divider).setVisibility(position == this.items.size() + -1 ? View.GONE : View.VISIBLE);
        // Only auth_status equal to 1 enables tv_auth_state and sets the first label. Any other
        // value, including a missing field read as 0, disables it and sets the second label. Both
        // branches set the state, so a reused row never keeps the previous row's state.
        if (item.optInt("auth_status") == 1) {
            ViewFinder.findCachedView(view, R.id.tv_auth_state).setEnabled(true);
            ((TextView) ViewFinder.findCachedView(view, R.id.tv_auth_state)).setText("\u5df2\u8ba4\u8bc1");
        } else {
            ViewFinder.findCachedView(view, R.id.tv_auth_state).setEnabled(false);
            ((TextView) ViewFinder.findCachedView(view, R.id.tv_auth_state)).setText("\u672a\u8ba4\u8bc1");
        }
        return view;
    }
}
