/*
 * Renders one row per conversation from a raw list of ConversationMessage objects supplied through
 * setMessages. getView inflates a row or reuses the recycled one, then fills it from a single
 * message in a fixed order: unread badge, title and avatar, subtitle, time, divider and
 * background. The UserInfo instance is fetched once at construction and is consulted only to
 * choose the badge's bubble style.
 */
package cn.talvador.playercommunity.pages.main.inner.conversation;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.http.HttpCache;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;
import cn.talvador.playercommunity.lib.ui.ViewFinder;
import cn.talvador.playercommunity.pojo.ConversationMessage;

import java.util.List;

import org.json.JSONObject;

public class ConversationAdapter extends BaseAdapter {

    /**
     * Raw list whose elements are cast to ConversationMessage on every read, so nothing else may
     * be stored in it; getCount treats null as empty.
     */
    private List messages;
    private Context context;
    private UserInfo config;

    public ConversationAdapter(Context context) {
        this.context = context;
        this.config = TalvadorApplication.getInstance().getUserInfo();
    }

    /**
     * Stores the reference as given and does not notify observers itself, so callers must trigger
     * the list refresh.
     */
    public void setMessages(List messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return messages != null ? (ConversationMessage)messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows its slot rather than its conversation when the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.page_conversation_message_list_item, null);
        }

        // Relies on messages being non-null; with a null list getCount returns 0, so no row is
        // requested.
        ConversationMessage msg = (ConversationMessage)messages.get(position);
        bindUnreadCount(msg, convertView);
        bindTitleAndAvatar(msg, convertView);
        bindSubtitle(msg, convertView);

        ((TextView)ViewFinder.findCachedView(convertView, R.id.tv_time)).setText(ZodiacDateUtil.getTimeOfDayLabel(msg.timestamp));
        // Hides the divider under the last row: with 3 items, position 2 gives 3 < 3, which is
        // false, so GONE; positions 0 and 1 keep it.
        ViewFinder.findCachedView(convertView, R.id.view_divider).setVisibility(position + 1  < getCount() ? View.VISIBLE : View.GONE);

        // Every bound row sets a background, so a recycled view never keeps a sticky highlight
        // from an earlier message.
        convertView.setBackgroundResource(msg.isSticky ?  R.drawable.conversation_item_highlight_selector : R.drawable.item_bg_simple_selector);
        return convertView;
    }


    /**
     * Chooses the subtitle in priority order. With notifyMe, message content is shown and the
     * draft label is hidden. Otherwise a non-empty draft is shown with its label, and failing that
     * the content is shown. Content with contentType 1 is parsed as HTML and has emotions
     * substituted, while other types are shown as raw text. Drafts always go through both steps.
     */
    private void bindSubtitle(ConversationMessage msg, View itemView){
        TextView tvDraft = (TextView)ViewFinder.findCachedView(itemView, R.id.tv_draft);
        TextView subtitle = (TextView)ViewFinder.findCachedView(itemView, R.id.tv_subtitle);
        TextView tvNotifyMe = (TextView)ViewFinder.findCachedView(itemView, R.id.tv_notify_me);
        tvNotifyMe.setVisibility(msg.notifyMe ? View.VISIBLE : View.GONE);
        tvDraft.setVisibility(!msg.notifyMe && !TextUtils.isEmpty(msg.draft) ? View.VISIBLE : View.GONE);

            subtitle.setText(
                    msg.notifyMe ? (msg.contentType == 1 ? EmotionManager.getInstance().replaceEmotions(Html.fromHtml(msg.content), 380) : msg.content) :
                            (TextUtils.isEmpty(msg.draft) ? (msg.contentType == 1 ? EmotionManager.getInstance().replaceEmotions(Html.fromHtml(msg.content), 380) : msg.content) : EmotionManager.getInstance().replaceEmotions(Html.fromHtml(msg.draft), 380))
            );
    }

    private void bindTitleAndAvatar(ConversationMessage msg, View itemView){
        String avatar = msg.avatarUrl;
        String title = msg.senderName;
        TextView tvTitle = (TextView)ViewFinder.findCachedView(itemView, R.id.tv_title);
        ImageView ivAvatar = (ImageView)ViewFinder.findCachedView(itemView, R.id.iv_avatar);

        // For msgType 2, the cached basic user info keyed by senderId replaces name and avatar.
        // optString yields "" for a missing key, so a cache entry without a nickname blanks the
        // title. Without an entry, the message's own values stay.
        if (msg.msgType == 2){
            JSONObject cache = HttpCache.getCache().getJson(ApiEndpoints.userBasicInfo, msg.senderId);
            if (cache != null) {
                title = cache.optString("nickname");
                avatar =  cache.optString(("avatar_url"));
            }
        }

        tvTitle.setText(title);
        // msgType 3 titles use color_57 and all others use color_33.
        tvTitle.setTextColor(context.getResources().getColor(msg.msgType == 3 ? R.color.color_57 : R.color.color_33));


        // The placeholder while loading, or when there is no avatar, is the group icon for msgType
        // 1 and the default user avatar otherwise.
        AppHelper.loadSmallImage(ivAvatar , avatar, msg.msgType == 1 ? R.drawable.ic_msg_group : R.drawable.user_default_avatar);
    }


    private void bindUnreadCount(ConversationMessage msg, View itemView){
        TextView  tvUnreadCount = (TextView)ViewFinder.findCachedView(itemView, R.id.tv_msg_count);
        // Counts below 1, negatives included, hide the badge; larger counts are capped, so 150
        // shows "99+" and 7 shows "7". The normal bubble needs both the global notify flag and
        // this conversation's receive flag; otherwise the muted bubble is used.
        if (msg.unreadCount < 1){
            tvUnreadCount.setVisibility(View.GONE);
        } else {
            tvUnreadCount.setVisibility(View.VISIBLE);
            tvUnreadCount.setText(msg.unreadCount > 99 ? "99+" : String.valueOf(msg.unreadCount));
            tvUnreadCount.setBackgroundResource(config.isNotifyEnabled() && msg.isRecvMsgEnabled() ?
                    R.drawable.ic_msg_bubble : R.drawable.ic_msg_bubble_no_notify);
        }
    }
}
