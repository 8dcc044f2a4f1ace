/*
 * Builds each row of the share-to-friends list from a ConversationMessage, showing avatar, sender
 * name and optional content. Rows are inflated through the owning ShareFriendsPage, and the data
 * list comes from the base adapter's items.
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
import cn.talvador.playercommunity.pojo.ConversationMessage;

import java.util.List;

class ShareFriendsAdapter extends BaseListAdapter
{

    final ShareFriendsPage page;

    public ShareFriendsAdapter(ShareFriendsPage page, Context context, List aList)
    {
        super(context, aList);
        this.page = page;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // A recycled row keeps its old values, so every field and visibility below is set again on
        // each call.
        if (view == null)
        {
            view = page.y().getLayoutInflater().inflate(R.layout.talvador_page_share_friends_list_item, viewgroup, false);
        }
        ConversationMessage message = (ConversationMessage)getItem(i);
        // Rows without an avatar image use the default user avatar drawable as placeholder.
        AppHelper.loadSmallImage((ImageView)ViewFinder.findCachedView(view, R.id.iv_contact_avatar), message.avatarUrl, R.drawable.user_default_avatar);
        ((TextView)ViewFinder.findCachedView(view, R.id.tv_contact_name)).setText(message.senderName);
        TextView textview = (TextView)ViewFinder.findCachedView(view, R.id.tv_contact_signature);
        String content = message.content;
        // Null or empty content hides the line, so the row collapses instead of
        // showing a blank gap.
        if (TextUtils.isEmpty(content))
        {
            textview.setVisibility(View.GONE);
        } else
        {
            textview.setVisibility(View.VISIBLE);
            textview.setText(content);
        }
        View divider = ViewFinder.findCachedView(view, R.id.view_divider);
        // Only the last row hides its divider: with 4 items, position 3 gets GONE and positions 0
        // to 2 get VISIBLE.
        divider.setVisibility(i == items.size() - 1 ? View.GONE : View.VISIBLE);
        return view;
    }
}
