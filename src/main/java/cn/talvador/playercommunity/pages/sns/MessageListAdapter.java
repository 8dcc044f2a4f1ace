/*
 * Renders MessageToMePage's message rows from the shared items list, where each entry is an
 * SNSComment or an SNSThumbUp. Both kinds show an avatar, a nickname, the time ago and a summary
 * of the original post. A comment also shows its text with emotion codes replaced, and a thumb-up
 * shows the thumb icon instead. The divider under the last row is hidden.
 */
package cn.talvador.playercommunity.pages.sns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.lib.ui.ViewFinder;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.pojo.SNSComment;
import cn.talvador.playercommunity.pojo.SNSThumbUp;

import java.util.List;

import org.json.JSONObject;

class MessageListAdapter extends BaseListAdapter {
    final MessageToMePage page;

    public MessageListAdapter(MessageToMePage page, Context context, List items) {
        super(context, items);
        this.page = page;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout is inflated without a parent. Rows are reused only through convertView,
            // so every visibility below is set on each call.
            convertView = inflater.inflate(R.layout.talvador_page_sns_msg_to_me_list_item, null);
        }

        // Views are looked up by id through ViewFinder on every call. Whatever a recycled row
        // showed before is overwritten by the branches below.
        CircleImageView userAvatarIv   = (CircleImageView) ViewFinder.findCachedView(convertView, R.id.iv_user_avatar);
        TextView userNameTv            = (TextView)        ViewFinder.findCachedView(convertView, R.id.tv_user_name);
        ImageView thumbUpIv            = (ImageView)       ViewFinder.findCachedView(convertView, R.id.iv_thumb_up);
        TextView commentContentTv      = (TextView)        ViewFinder.findCachedView(convertView, R.id.tv_comment);
        TextView timeAgoTv             = (TextView)        ViewFinder.findCachedView(convertView, R.id.tv_post_time);
        ImageView statusPhotoIv        = (ImageView)       ViewFinder.findCachedView(convertView, R.id.iv_post_img);
        TextView postContentTv         = (TextView)        ViewFinder.findCachedView(convertView, R.id.tv_post_text);
        View bottomLine                = ViewFinder.findCachedView(convertView, R.id.view_bottom_line);

        if (getItem(position) instanceof SNSComment) {
            // The comment and thumb-up branches set thumbUpIv and commentContentTv visibility in
            // opposite ways. This lets a recycled row switch between the two kinds correctly.
            thumbUpIv.setVisibility(View.GONE);
            commentContentTv.setVisibility(View.VISIBLE);
            SNSComment mItem = (SNSComment) getItem(position);
            commentContentTv.setText(EmotionManager.getInstance().replaceEmotions(mItem.getContent()));
            // A comment avatar loads through AppHelper.loadBigImage, while a thumb-up avatar uses
            // ImageCacheManager.display. Both fall back to user_default_avatar.
            AppHelper.loadBigImage(userAvatarIv, mItem.avatarUrl, R.drawable.user_default_avatar);
            userNameTv.setText(mItem.nickname);
            timeAgoTv.setText(ZodiacDateUtil.getTimeAgo(mItem.timestamp));
            bindSummary(mItem.getExtraContent(), statusPhotoIv, postContentTv);
        } else if (getItem(position) instanceof SNSThumbUp) {
            thumbUpIv.setVisibility(View.VISIBLE);
            commentContentTv.setVisibility(View.GONE);
            SNSThumbUp mItem = (SNSThumbUp) getItem(position);
            ImageCacheManager.display(userAvatarIv, mItem.avatarUrl, R.drawable.user_default_avatar);
            userNameTv.setText(mItem.nickname);
            timeAgoTv.setText(ZodiacDateUtil.getTimeAgo(mItem.timestamp));
            bindSummary(mItem.getExtraContent(), statusPhotoIv, postContentTv);
        }

        // Only the last row hides its divider. With 3 items, position 2 gets GONE and positions 0
        // and 1 get VISIBLE.
        bottomLine.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    /**
     * A photo wins over text. If extraContent has "photo_url", only the thumbnail shows, with
     * ic_no_pic as the placeholder, even when "text" also exists. Text shows only without a photo.
     * A null extraContent, or one with neither key, hides both views.
     */
    private void bindSummary(JSONObject extraContent, ImageView miniPhotoIv, TextView postSummaryTv) {
        if (extraContent != null && extraContent.has("photo_url")) {
            miniPhotoIv.setVisibility(View.VISIBLE);
            postSummaryTv.setVisibility(View.GONE);
            ImageCacheManager.display(miniPhotoIv, extraContent.optString("photo_url"), R.drawable.ic_no_pic);
        } else if (extraContent != null && extraContent.has("text")) {
            miniPhotoIv.setVisibility(View.GONE);
            postSummaryTv.setVisibility(View.VISIBLE);
            postSummaryTv.setText(EmotionManager.getInstance().replaceEmotions(extraContent.optString("text")));
        } else {
            miniPhotoIv.setVisibility(View.GONE);
            postSummaryTv.setVisibility(View.GONE);
        }
    }
}
