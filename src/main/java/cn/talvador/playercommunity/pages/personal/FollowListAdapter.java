/*
 * Binds each followed user's JSON to a reused row. The follow button is always hidden, and the
 * last row has no divider.
 */
package cn.talvador.playercommunity.pages.personal;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import org.json.JSONObject;

/**
 * Rows of page.followList: avatar, nickname and signature.
 */
class FollowListAdapter extends BaseAdapter {

    final MyFollowListPage page;

    FollowListAdapter(MyFollowListPage page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        return page.followList.size();
    }

    @Override
    public Object getItem(int position) {
        return page.followList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching, so the row gets the list's layout params.
            convertView = page.y().getLayoutInflater().inflate(R.layout.talvador_page_follow_list_item, parent, false);
        }
        JSONObject item = (JSONObject) page.followList.get(position);
        AppHelper.loadSmallImage((ImageView) ViewFinder.findCachedView(convertView, R.id.iv_contact_avatar),
                item.optString("avatar_url"), R.drawable.user_default_avatar);
        ((TextView) ViewFinder.findCachedView(convertView, R.id.tv_contact_name)).setText(item.optString("nickname"));
        TextView signatureView = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_contact_signature);
        String signature = item.optString("signature");
        // optString gives an empty string for a missing signature, so such rows hide the line
        // instead of leaving a blank gap.
        signatureView.setVisibility(TextUtils.isEmpty(signature) ? View.GONE : View.VISIBLE);
        signatureView.setText(signature);
        // Set on every bind, because a reused row keeps whatever state was last set.
        ViewFinder.findCachedView(convertView, R.id.btn_follow).setVisibility(View.GONE);
        // With 5 follows, positions 0 to 3 show the divider and position 4 hides it. Both states
        // are set each time because rows are recycled.
        ViewFinder.findCachedView(convertView, R.id.view_divider)
                .setVisibility(position == page.followList.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
