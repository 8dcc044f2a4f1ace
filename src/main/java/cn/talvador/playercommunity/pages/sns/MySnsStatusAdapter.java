/*
 * Binds the rows of the status list shown by MySnsStatusPage, choosing per item between a
 * photo-and-text row layout and a shared-link row layout. getItemViewType maps each SNSStatus to
 * one of two layout types. getView inflates or recycles the matching layout and fills it from the
 * status's JSON content. updateDateHeader and setDateLabels decide whether a row shows a date
 * label by comparing its day label with the row above. Each row's clickable area carries the
 * status id as its tag, and onClick reads that tag to open the detail page for that status.
 */
package cn.talvador.playercommunity.pages.sns;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;
import cn.talvador.playercommunity.lib.ui.ViewFinder;
import cn.talvador.playercommunity.pojo.SNSStatus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的朋友圈状态适配器
 */
class MySnsStatusAdapter extends BaseListAdapter implements View.OnClickListener {

    /**
     * Overwritten on every getView call with the result of getItemViewType, so it holds the type
     * of the row bound most recently.
     */
    private int viewType;
    final MySnsStatusPage page;

    public MySnsStatusAdapter(MySnsStatusPage page, Context context, List items) {
        super(context, items);
        this.page = page;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        this.viewType = getItemViewType(position);
        View rootView;
        if (viewType == 0) {
            // Because getViewTypeCount reports 2, the list only hands back a recycled view of the
            // same type, so convertview can be reused as this layout without checking it.
            if (convertview == null) {
                rootView = LayoutInflater.from(this.page.y()).inflate(R.layout.talvador_page_sns_status_list_item_notlink, null);
            } else {
                rootView = convertview;
            }

            TextView txtDay = (TextView) ViewFinder.findCachedView(rootView, R.id.tv_time_level_day);
            TextView txtMonth = (TextView) ViewFinder.findCachedView(rootView, R.id.tv_time_level_month);
            ViewGroup relative = (ViewGroup) ViewFinder.findCachedView(rootView, R.id.relative_sns_status_list_item_notlink);
            // The listener is set again on every bind; onClick finds the status through the tag
            // set further down, not through the position.
            relative.setOnClickListener(this);
            ImageView icon = (ImageView) ViewFinder.findCachedView(rootView, R.id.iv_status_icon);
            TextView content = (TextView) ViewFinder.findCachedView(rootView, R.id.tv_status_content);
            TextView picCount = (TextView) ViewFinder.findCachedView(rootView, R.id.tv_status_icon_sum);

            SNSStatus status = (SNSStatus) getItem(position);
            // A null item leaves the row as it was inflated or recycled, with no rebinding and no
            // date header.
            if (status == null) {
                return rootView;
            }

            JSONObject jsonStatus = status.getContent();
            if (jsonStatus != null) {
                // Image, padding and line limit are reset first because a recycled row may still
                // carry the previous item's photo or text-only styling.
                icon.setImageResource(0);
                content.setPadding(0, 0, 0, 0);
                content.setMaxLines(3);

                String text = jsonStatus.optString("text") == null ? "" : jsonStatus.optString("text");
                content.setText(EmotionManager.getInstance().replaceEmotions(text));
                // Text that contains emoticons is limited to two lines instead of three.
                if (EmotionManager.getInstance().containsEmotion(text)) {
                    content.setMaxLines(2);
                }

                JSONArray imageUrlsArr = jsonStatus.optJSONArray("photo_urls");
                // A missing or empty photo_urls array gives the text-only style: thumbnail and
                // count hidden, 10dp/8dp padding, a different background, and a two-line limit
                // that overrides the earlier three.
                if (imageUrlsArr == null || imageUrlsArr.length() <= 0) {
                    picCount.setVisibility(View.GONE);
                    icon.setVisibility(View.GONE);
                    content.setPadding(DensityUtils.dpToPx(this.page.y(), 10F), DensityUtils.dpToPx(this.page.y(), 8F), DensityUtils.dpToPx(this.page.y(), 10F), DensityUtils.dpToPx(this.page.y(), 8F));
                    content.setMaxLines(2);
                    relative.setBackgroundResource(R.drawable.talvador_item_status_color_selector);
                } else {
                    icon.setVisibility(View.VISIBLE);
                    picCount.setVisibility(View.VISIBLE);
                    // Only the first photo is shown as the thumbnail, with ic_no_pic as the
                    // placeholder; the label below counts all of them, e.g. three URLs give 共3张.
                    ImageCacheManager.display(icon, imageUrlsArr.optString(0), R.drawable.ic_no_pic);
                    picCount.setText("共" + imageUrlsArr.length() + "张");
                    relative.setBackgroundResource(R.drawable.talvador_item_color_tab_background_selector);
                }
            }

            updateDateHeader(position, rootView, txtDay, txtMonth, status);
            // statusId is stored as a Long tag, which is the type onClick checks before opening
            // the detail page.
            relative.setTag(status.statusId);
        } else if (viewType == 1) {
            SNSStatus status;
            TextView txtDay;
            TextView txtMonth;
            ViewGroup relative;
            TextView tv_share_reason;
            ImageView iv_share_icon;
            TextView tv_share_content;
            JSONObject jsonStatus;
            String quoteComment;

            if (convertview == null) {
                rootView = LayoutInflater.from(this.page.y()).inflate(R.layout.talvador_page_sns_status_list_item_link, null);
            } else {
                rootView = convertview;
            }
            txtDay = (TextView) ViewFinder.findCachedView(rootView, R.id.tv_time_level_day);
            txtMonth = (TextView) ViewFinder.findCachedView(rootView, R.id.tv_time_level_month);
            relative = (ViewGroup) ViewFinder.findCachedView(rootView, R.id.relative_sns_status_list_item_link);
            relative.setOnClickListener(this);
            tv_share_reason = (TextView) ViewFinder.findCachedView(rootView, R.id.tv_share_reason);
            iv_share_icon = (ImageView) ViewFinder.findCachedView(rootView, R.id.iv_share_icon);
            tv_share_content = (TextView) ViewFinder.findCachedView(rootView, R.id.tv_share_content);
            status = (SNSStatus) getItem(position);
            if (status == null) {
                return rootView;
            }

            jsonStatus = status.getContent();
            if (jsonStatus != null) {
                // An empty or missing share_link_logo hides the icon, so a recycled row does not
                // keep showing an old logo.
                if (TextUtils.isEmpty(jsonStatus.optString("share_link_logo"))) {
                    iv_share_icon.setVisibility(View.GONE);
                } else {
                    iv_share_icon.setVisibility(View.VISIBLE);
                    ImageCacheManager.display(iv_share_icon, jsonStatus.optString("share_link_logo"), R.drawable.ic_no_pic);
                }
                // The text posted with the link is shown, with emoticons replaced, only when it is
                // non-empty; otherwise its view is removed.
                if (TextUtils.isEmpty(jsonStatus.optString("text"))) {
                    tv_share_reason.setVisibility(View.GONE);
                } else {
                    tv_share_reason.setVisibility(View.VISIBLE);
                    quoteComment = jsonStatus.optString("text") == null ? "" : jsonStatus.optString("text");
                    tv_share_reason.setText(EmotionManager.getInstance().replaceEmotions(quoteComment));
                }
                tv_share_content.setText(jsonStatus.optString("share_link_text"));
            }

            updateDateHeader(position, rootView, txtDay, txtMonth, status);
            relative.setTag(status.statusId);
        } else {
            rootView = convertview;
        }

        return rootView;
    }

    /**
     * A row shows a date label only when it is the first row or its short day label differs from
     * the row above; these rows get 32dp top padding. Rows on the same day as the row above get
     * 10dp top padding and INVISIBLE labels that still keep their space. For day labels A, A, B,
     * rows 0 and 2 show a label and row 1 does not.
     */
    private void updateDateHeader(int position, View rootView, TextView txtDay, TextView txtMonth, SNSStatus status) {
        String textdesc = ZodiacDateUtil.getShortDayLabel(status.timestamp);
        if (position == 0) {
            rootView.setPadding(0, DensityUtils.dpToPx(this.page.y(), 32F), DensityUtils.dpToPx(this.page.y(), 16F), 0);
            setDateLabels(rootView, txtDay, txtMonth, textdesc);
        } else {
            SNSStatus preStatus = (SNSStatus) getItem(position - 1);
            String preDesc = ZodiacDateUtil.getShortDayLabel(preStatus.timestamp);
            if (!preDesc.equals(textdesc)) {
                rootView.setPadding(0, DensityUtils.dpToPx(this.page.y(), 32F), DensityUtils.dpToPx(this.page.y(), 16F), 0);
                setDateLabels(rootView, txtDay, txtMonth, textdesc);
            } else {
                rootView.setPadding(0, DensityUtils.dpToPx(this.page.y(), 10F), DensityUtils.dpToPx(this.page.y(), 16F), 0);
                txtDay.setVisibility(View.INVISIBLE);
                txtMonth.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setDateLabels(View rootView, TextView txtDay, TextView txtMonth, String textdesc) {
        if (!TextUtils.isEmpty(textdesc)) {
            String[] parts = textdesc.split("-");
            // A label containing '-' is split, with part 0 going to the day view and part 1 to the
            // month view; for example, "x-y" shows x and y.
            if (parts.length > 1) {
                txtDay.setVisibility(View.VISIBLE);
                txtDay.setText(parts[0]);
                txtMonth.setVisibility(View.VISIBLE);
                txtMonth.setText(parts[1]);
            } else {
                // For 今天 the top padding is set to 10dp and the day view is GONE, which overrides
                // the 32dp set by updateDateHeader. Any other single-part label keeps 32dp and is
                // shown whole in the day view. In both cases the month view is removed.
                if (textdesc.equals("今天")) {
                    rootView.setPadding(0, DensityUtils.dpToPx(this.page.y(), 10F), DensityUtils.dpToPx(this.page.y(), 16F), 0);
                    txtDay.setVisibility(View.GONE);
                } else {
                    rootView.setPadding(0, DensityUtils.dpToPx(this.page.y(), 32F), DensityUtils.dpToPx(this.page.y(), 16F), 0);
                    txtDay.setVisibility(View.VISIBLE);
                }
                txtDay.setText(textdesc);
                txtMonth.setVisibility(View.GONE);
            }
        } else {
            // An empty label hides both views but keeps their space.
            txtDay.setVisibility(View.INVISIBLE);
            txtMonth.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A missing list or a null item falls back to type 0, the non-link layout.
        if (this.items == null || this.items.get(position) == null) {
            return 0;
        }

        SNSStatus item = (SNSStatus) this.items.get(position);
        // Status type 1 maps to the non-link layout (0); every other type maps to the link layout
        // (1).
        return item.type == 1 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns, so the list only recycles a row into the
        // same layout.
        return 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_sns_status_list_item_link:
            case R.id.relative_sns_status_list_item_notlink:
                // The tag is the status id set in getView. A missing or non-Long tag falls through
                // to default and does nothing. Otherwise the detail page opens with that id and
                // the page's userInfo uid.
                if (v.getTag() != null && v.getTag() instanceof Long) {
                    SnsOthersStatusDetailPage page = new SnsOthersStatusDetailPage(this.page.y()).setStatus(((Long) v.getTag()).longValue(), this.page.userInfo.uid);
                    page.a(null, true);
                    break;
                }
            default:
                break;
        }
    }
}
