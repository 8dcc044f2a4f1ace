package cn.talvador.playercommunity.pages.personal;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

import org.json.JSONObject;

/**
 * Renders blacklist rows. Rows stay enabled so BlacklistPage's item click and long-click listeners
 * work.
 */
class BlacklistAdapter extends BaseListAdapter {

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null)
            view = page.y().getLayoutInflater().inflate(R.layout.talvador_page_personal_black_list_item, viewgroup, false);
        JSONObject jsonobject = (JSONObject)getItem(i);
        AppHelper.loadSmallImage((ImageView)ViewFinder.findCachedView(view, R.id.iv_contact_avatar), jsonobject.optString("avatar_url"), R.drawable.user_default_avatar);
        ((TextView)ViewFinder.findCachedView(view, R.id.tv_contact_name)).setText(jsonobject.optString("nickname"));
        TextView textview = (TextView)ViewFinder.findCachedView(view, R.id.tv_pull_black_time);
        String s = ZodiacDateUtil.formatDate(jsonobject.optLong("create_time"), "yyyy-MM-dd HH:mm");
        // The time line is hidden when create_time formats to an empty string.
        if (TextUtils.isEmpty(s)) {
            textview.setVisibility(View.GONE);
        } else {
            textview.setVisibility(View.VISIBLE);
            textview.setText((new StringBuilder("\u62C9\u9ED1\u65F6\u95F4 ")).append(s).toString());
        }
        // no divider below the last item
        ViewFinder.findCachedView(view, R.id.view_divider).setVisibility(i != -1 + items.size() ? View.VISIBLE : View.GONE);
        return view;
    }

    final BlacklistPage page;

    public BlacklistAdapter(BlacklistPage blacklistpage, List list) {
        super(blacklistpage.y(), list);
        page = blacklistpage;
    }
}
