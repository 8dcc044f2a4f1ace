/*
 * Renders each blacklisted user as a row with avatar, nickname, blacklisting time and divider.
 * Rows are JSON objects from the page's shared blackList, and the page supplies both the context
 * for the base adapter and the inflater used for new rows.
 */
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

class BlacklistAdapter extends BaseListAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated; recycled rows are reused, and each view below is set again
        // so nothing from a previous item stays visible.
        if (convertView == null)
            convertView = page.y().getLayoutInflater().inflate(R.layout.talvador_page_personal_black_list_item, parent, false);
        JSONObject item = (JSONObject)getItem(position);
        AppHelper.loadSmallImage((ImageView)ViewFinder.findCachedView(convertView, R.id.iv_contact_avatar), item.optString("avatar_url"), R.drawable.user_default_avatar);
        ((TextView)ViewFinder.findCachedView(convertView, R.id.tv_contact_name)).setText(item.optString("nickname"));
        TextView timeView = (TextView)ViewFinder.findCachedView(convertView, R.id.tv_pull_black_time);
        String time = ZodiacDateUtil.formatDate(item.optLong("create_time"), "yyyy-MM-dd HH:mm");
        // An empty formatted time hides the line entirely rather than showing the label alone.
        if (TextUtils.isEmpty(time)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText((new StringBuilder("\u62C9\u9ED1\u65F6\u95F4 ")).append(time).toString());
        }
        // no divider below the last item
        ViewFinder.findCachedView(convertView, R.id.view_divider).setVisibility(position != -1 + items.size() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    final BlacklistPage page;

    public BlacklistAdapter(BlacklistPage blacklistPage, List list) {
        super(blacklistPage.y(), list);
        page = blacklistPage;
    }
}
