/*
 * Shows a paged, pull-to-refresh list of statuses for one label, fetched 30 at a time from the
 * label.statusList endpoint, and renders each status with one of four item layouts (types 0 to 3:
 * plain, one picture, a grid of up to nine pictures, or a link card). setLabel picks the label and
 * either restores earlier statuses from the static cache keyed by label name and id, or resets to
 * page 1 and calls requestStatuses. requestStatuses sends pageNumber; finishLoad then advances it
 * and settles the refresh controls, and showError reports failures. createItemView inflates a
 * layout and attaches click listeners once per view, while bindItem fills it for a position and
 * stores that position as the tag of each clickable view, so handlers such as showCommentPopup can
 * find the status in statuses. Thumb-up changes from the popup edit the matching status JSON in
 * place and then refresh the adapter.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.CommonInnerPage;
import cn.talvador.playercommunity.common.util.LocationUtils;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.ui.OverScrollListViewWrapper;
import cn.talvador.playercommunity.legacy.lib.util.JsonUtils;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.lib.ui.MaskImageView;
import cn.talvador.playercommunity.lib.ui.ViewFinder;
import cn.talvador.playercommunity.pages.common.BrowserPage;
import cn.talvador.playercommunity.pages.personal.PersonalInfoPage;
import cn.talvador.playercommunity.pages.personal.UserInfoPage;
import cn.talvador.playercommunity.pages.sns.SNSBizManager;
import cn.talvador.playercommunity.pages.sns.SnsOthersStatusCommentOrThumbUpPage;
import cn.talvador.playercommunity.pages.sns.SnsOthersStatusDetailPage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.solrilor.android.lib.paginize.ViewWrapper;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

import org.json.JSONArray;
import org.json.JSONObject;

@InsertPageLayout(a = R.layout.talvador_page_common_listview, b = R.id.container)
public class ExpStatusListPage extends CommonInnerPage {

    /**
     * Calls initViews straight after the superclass constructor, so the list, adapter and stored
     * user location exist before any label is set.
     */
    public ExpStatusListPage(ViewWrapper viewWrapper) {
        super(viewWrapper);

        initViews();
    }

    @InjectView(a = R.id.lv_general_list)
    private OverScrollListViewWrapper listView;

    /**
     * Read once in initViews; its uid is compared with each status's uid in openUserProfile and
     * with the favor entries' author_id in bindThumbUp.
     */
    private UserInfo currentUser;

    private final int picColumns = 4;

    // status列表
    List statuses;
    /**
     * Created in initViews over this page; every item method here reads from statuses, so statuses
     * must change before notifyDataSetChanged is called.
     */
    ExpStatusListAdapter adapter;

    /**
     * Static, so the map is shared by every instance of this page and outlives any one of them; it
     * is created in the static block at the end of the class and emptied by showContentView.
     */
    static HashMap cache;
    private String labelName;//标签名称
    /**
     * Both coordinates stay 0 when no location is stored, and bindAddress then skips setting the
     * distance text.
     */
    private double userLongitude; // 用户位置的经度
    private double userLatitude; // 用户位置的纬度

    /**
     * Shows the loading state first; no request is sent here, because labelId is still -999 until
     * setLabel runs.
     */
    private void initViews() {
        showLoading();

        currentUser = TalvadorApplication.getInstance().getUserInfo();

        listView.initRefreshHeader();
        listView.setOnRefreshListener(new ExpStatusRefreshListener(this));
        listView.initDefaultFooter();
        listView.setOnLoadMoreListener(new ExpStatusLoadMoreListener(this));

        // A 16dp blank header, added as not selectable, that keeps the first item off the top edge
        // of the list.
        android.widget.Space space = new android.widget.Space(y());
        space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(y(), 16)));
        listView.addHeaderView(space, null, false);

        statuses = new ArrayList();
        adapter = new ExpStatusListAdapter(this);
        listView.setAdapter(adapter);

        // The stored location is split on '#', with field 1 taken as longitude and field 2 as
        // latitude; for example "x#116.3#39.9" gives longitude 116.3 and latitude 39.9.
        if (!TextUtils.isEmpty(LocationUtils.getLocation(y()))) {
            String[] location = LocationUtils.getLocation(y()).split("#");
            userLongitude = Double.valueOf(location[1]).doubleValue();
            userLatitude = Double.valueOf(location[2]).doubleValue();
        }


    }

    /**
     * -999 means no label is chosen yet; requestStatuses returns without sending anything while
     * labelId holds this value.
     */
    private long labelId = -999;
    HotStrategyPage parentPage;
    /**
     * Starts the label over from page 1 and shows the loading state before the request goes out.
     */
    private void loadLabel(long labelId){
        this.labelId = labelId;

        pageNumber = 1;
        // 加载数据时显示加载中提示
        showLoading();
        requestStatuses();
    }

    public void setParentPage(HotStrategyPage parentPage){
       this.parentPage= parentPage;
    }

    /**
     * Acts only when the id differs from the current label, or when nothing is listed yet, so
     * setting the same label again with items shown keeps the list and its scroll state.
     */
    public void setLabel(JSONObject data){
        if(data.optLong("id") != labelId || statuses.size() <= 0){
            labelId = data.optLong("id");
            labelName = data.optString("label_name");
            // A key that exists but maps to a null or empty array counts as uncached and is loaded
            // from the server.
            if(cache.containsKey(cacheKey())){
                JSONArray s = (JSONArray) cache.get(cacheKey());
                if(s == null || s.length() == 0){
                    loadLabel(labelId);
                }else {
                    statuses.clear();
                    // Next page follows the cached pages of 30 statuses each.
                    pageNumber = (s.length() + 29) / 30 + 1;
                    for(int i = 0; i < s.length(); i++){
                        statuses.add(s.optJSONObject(i));
                    }
                    adapter.notifyDataSetChanged();
                    if (statuses.size() == 0) {
                        showErrorWithRetry("暂无相关攻略", false, null, A().getDrawable(R.drawable.talvador_no_data));
                    }
                }
            }else {
                // Setting this before loading stops d(Object) from sending a second request for
                // the same label.
                needsRefresh = true;
                loadLabel(labelId);
            }
        }
    }

    /**
     * Empties the shared cache for every instance, so the next setLabel for any label falls
     * through to a fresh request.
     */
    public static void showContentView() {
        cache.clear();
    }

    /**
     * Joins name and id with an underscore; a label named "guides" with id 12 gives "guides_12",
     * so two labels with the same id but different names are cached apart.
     */
    final String cacheKey(){
        return labelName + "_" + labelId;
    }

    // 当前页数
    int pageNumber = 1;

    private boolean needsRefresh = false;
    /**
     * Sends the first request at most once; needsRefresh never goes back to false, and setLabel
     * sets it before its own load, so later calls do nothing.
     */
    @Override
    public void d(Object obtainedArguments) {
        if (!needsRefresh) {
            needsRefresh = true;
            requestStatuses();
        }
    }


    @Override
    protected boolean onRetryClick() {
        // Goes back to page 1 and sends the request again; returning true reports the click as
        // handled.
        pageNumber = 1;
        // 加载数据时显示加载中提示
        showLoading();
        // 重新请求数据
        requestStatuses();
        return true;
    }


    final void requestStatuses() {
        // Nothing is requested until a label has been set.
        if (labelId == -999) {
            return;
        }
        try {
            JSONObject condition = new JSONObject();
            condition.put("label_id", labelId);
            condition.put("page", pageNumber);
            // The page size of 30 must match the 30 used in setLabel to work out the next page
            // from the cached count.
            condition.put("page_size", 30);
            // Any exception while building the JSON condition or sending is caught below and
            // reported through showError instead of being thrown.
            ApiClient.sendRequest("/whmp/label.statusList", condition.toString(), new ExpStatusListCallback(this));
        } catch (Exception ex) {
            ex.printStackTrace();
            showError("获取数据失败，请重试");
        }
    }

    /**
     * Moves on to the next page, so after page 1 arrives the next load-more asks for page 2;
     * hasMoreStatuses switches load-more on or off.
     */
    void finishLoad(boolean hasMoreStatuses) {
        // 下次请求下一页
        pageNumber++;
        // 停止显示头部和底部刷新控件
        listView.finishRefresh();
        listView.finishLoadMore();
        // 设置有没有更多数据
        listView.setLoadMoreEnabled(hasMoreStatuses);
    }

    /**
     * Always stops both refresh indicators first; the error becomes a toast when items are already
     * listed, so they stay visible, or a full retry view when the list is empty.
     */
    void showError(String text) {
        listView.finishRefresh();

        // 收回下拉和上拉刷新的控件
        listView.finishLoadMore();
        // Leaves load-more on after a failure so the same page can be requested again.
        listView.setLoadMoreEnabled(true);
        if (statuses.size() > 0) {
            ToastUtil.show(text);
        } else {
            showErrorWithRetry(text, true, null, null);
        }
    }

    /**
     * Fills a view made by createItemView for statuses[position]; itemType must match the type
     * used to inflate v, because each branch looks up views that exist only in that layout.
     */
    View bindItem(View v, int itemType, int position) {
        final JSONObject status = (JSONObject) statuses.get(position);

        LinearLayout layoutContainer = (LinearLayout) ViewFinder.findCachedView(v, R.id.layout_container);
        // The position tag is set again on every bind because list views are recycled, so a click
        // handler always reads the row currently shown rather than the row the view was created
        // for.
        layoutContainer.setTag(Integer.valueOf(position));

        // 头像
        CircleImageView ivAvatar = (CircleImageView) ViewFinder.findCachedView(v, R.id.iv_avatar);
        AppHelper.loadSmallImage(ivAvatar, status.optString("avatar_url"), R.drawable.user_default_avatar);
        ivAvatar.setTag(Integer.valueOf(position));

        // 昵称
        Button btnName = (Button) ViewFinder.findCachedView(v, R.id.btn_name);
        // Falls back to the numeric uid when the nickname is empty; for example uid 1024 with no
        // nickname shows "1024".
        btnName.setText(TextUtils.isEmpty(status.optString("nickname")) ? (status.optInt("uid") + "") : status.optString("nickname"));
        btnName.setTag(Integer.valueOf(position));

        // 文字内容
        TextView tvContent = (TextView) ViewFinder.findCachedView(v, R.id.tv_content);
        bindText(status, tvContent);
        tvContent.setTag(Integer.valueOf(position));

        // 几天前
        TextView tvTime = (TextView) ViewFinder.findCachedView(v, R.id.tv_time);
        tvTime.setText(ZodiacDateUtil.getTimeAgo(status.optLong("create_time")));

        // 点赞数量
        TextView numThumbUp = (TextView) ViewFinder.findCachedView(v, R.id.tv_thumb_up_num);
        // - 点赞文字
        TextView textThumbUp = (TextView) ViewFinder.findCachedView(v, R.id.tv_thumb_up_text);
        bindThumbUp(status, numThumbUp, textThumbUp);

        // 评论数量
        TextView numComment = (TextView) ViewFinder.findCachedView(v, R.id.tv_comment_num);
        // - 评论文字
        TextView textComment = (TextView) ViewFinder.findCachedView(v, R.id.tv_comment_text);
        bindComment(status,numComment,textComment);

        // 地址
        TextView tvAddress = (TextView) ViewFinder.findCachedView(v, R.id.tv_address);
        TextView tvDistance = (TextView) ViewFinder.findCachedView(v, R.id.tv_distance);
        // A null location object hides both the address and distance views in bindAddress.
        JSONObject location = ((JSONObject) statuses.get(position)).optJSONObject("location");
        bindAddress(location, tvAddress, tvDistance);

        ImageButton ibtnLikeOrComment = (ImageButton) ViewFinder.findCachedView(v, R.id.ibtn_like_or_comment);
        ibtnLikeOrComment.setTag(Integer.valueOf(position));

        if (itemType == 1) {
            ImageView ivOnePic = (ImageView) ViewFinder.findCachedView(v, R.id.iv_one_pic);
            bindOnePic(status, ivOnePic);
            ivOnePic.setTag(Integer.valueOf(position));
        } else if (itemType == 2) {
            List<MaskImageView> listPics = new ArrayList<>();
            listPics.add((MaskImageView) ViewFinder.findCachedView(v, R.id.iv_pics_1));
            listPics.add((MaskImageView) ViewFinder.findCachedView(v, R.id.iv_pics_2));
            listPics.add((MaskImageView) ViewFinder.findCachedView(v, R.id.iv_pics_3));
            listPics.add((MaskImageView) ViewFinder.findCachedView(v, R.id.iv_pics_4));
            listPics.add((MaskImageView) ViewFinder.findCachedView(v, R.id.iv_pics_5));
            listPics.add((MaskImageView) ViewFinder.findCachedView(v, R.id.iv_pics_6));
            listPics.add((MaskImageView) ViewFinder.findCachedView(v, R.id.iv_pics_7));
            listPics.add((MaskImageView) ViewFinder.findCachedView(v, R.id.iv_pics_8));
            listPics.add((MaskImageView) ViewFinder.findCachedView(v, R.id.iv_pics_9));
            bindPics(status, listPics);

            // All nine slots get the tag, including slots that bindPics hides.
            for (MaskImageView iv : listPics) {
                iv.setTag(Integer.valueOf(position));
            }
        } else if (itemType == 3) {
            // Type 3 rows always hide the "share a link" text view.
            ViewFinder.findCachedView(v, R.id.tv_share_a_link).setVisibility(View.GONE);
            LinearLayout layoutLink = (LinearLayout) ViewFinder.findCachedView(v, R.id.layout_link);
            TextView linkText = (TextView) ViewFinder.findCachedView(v, R.id.tv_link_text);
            ImageView linkPic = (ImageView) ViewFinder.findCachedView(v, R.id.iv_link_pic);
            bindLinkCard(status, linkText, linkPic);
            layoutLink.setTag(Integer.valueOf(position));

            LinearLayout layoutLabel = (LinearLayout) ViewFinder.findCachedView(v, R.id.layout_label);
            bindLabels(status, layoutLabel);
        }

        return v;
    }

    /**
     * Inflates a new view only when v is null, so click listeners are attached once per view; a
     * recycled v is returned as it is, and bindItem updates its tags.
     */
    View createItemView(View v, ViewGroup parent, int type) {
        if (v == null) {
            int resId = -1;
            switch (type) {
                case 0:
                    resId = R.layout.talvador_page_hottopic_item_type_normal;
                    break;
                case 1:
                    resId = R.layout.talvador_page_hottopic_item_type_one_pic;
                    break;
                case 2:
                    resId = R.layout.talvador_page_hottopic_item_type_pics;
                    break;
                case 3:
                    resId = R.layout.talvador_page_hottopic_item_type_link;
                    break;
            }

            v = LayoutInflater.from(y()).inflate(resId, parent, false);

            LinearLayout layoutContainer = (LinearLayout) ViewFinder.findCachedView(v, R.id.layout_container);
            layoutContainer.setOnClickListener(new ExpStatusLinkClickListener(this));

            final CircleImageView ivAvatar = (CircleImageView) ViewFinder.findCachedView(v, R.id.iv_avatar);
            ivAvatar.setOnClickListener(new ExpStatusDeleteClickListener(this));

            final Button btnName = (Button) ViewFinder.findCachedView(v, R.id.btn_name);
            btnName.setOnClickListener(new ExpStatusReplyClickListener(this));

            if (type == 3) {
                final View layoutLink = ViewFinder.findCachedView(v, R.id.layout_link);
                layoutLink.setOnClickListener(new ExpStatusLikeClickListener(this));
            }

            if (type == 1) {
                final ImageView ivOnePic = (ImageView) ViewFinder.findCachedView(v, R.id.iv_one_pic);
                ivOnePic.setOnClickListener(new ExpStatusShareClickListener(this));
            }
            if (type == 2) {
                List<MaskImageView> listPics = new ArrayList<>();
                listPics.add((MaskImageView) ViewFinder.findCachedView(v, R.id.iv_pics_1));
                listPics.add((MaskImageView) ViewFinder.findCachedView(v, R.id.iv_pics_2));
                listPics.add((MaskImageView) ViewFinder.findCachedView(v, R.id.iv_pics_3));
                listPics.add((MaskImageView) ViewFinder.findCachedView(v, R.id.iv_pics_4));
                listPics.add((MaskImageView) ViewFinder.findCachedView(v, R.id.iv_pics_5));
                listPics.add((MaskImageView) ViewFinder.findCachedView(v, R.id.iv_pics_6));
                listPics.add((MaskImageView) ViewFinder.findCachedView(v, R.id.iv_pics_7));
                listPics.add((MaskImageView) ViewFinder.findCachedView(v, R.id.iv_pics_8));
                listPics.add((MaskImageView) ViewFinder.findCachedView(v, R.id.iv_pics_9));
                // finalI is the slot index from 0 to 8, not the photo index; with four photos,
                // slot 2 is hidden and the photos sit in slots 0, 1, 3 and 4.
                for (int i = 0; i < listPics.size(); i++) {
                    final int finalI = i;
                    listPics.get(i).setOnClickListener(new ExpStatusPositionClickListener(this, finalI));
                }
            }

            final ImageButton ibtnLikeOrComment = (ImageButton) ViewFinder.findCachedView(v, R.id.ibtn_like_or_comment);
            ibtnLikeOrComment.setOnClickListener(new ExpStatusActionClickListener(this));


        }
        return v;
    }

    /**
     * Opens PersonalInfoPage when the status's uid equals the current user's uid, otherwise
     * UserInfoPage for that uid and nickname.
     */
    void openUserProfile(int position) {
        final JSONObject status = (JSONObject) statuses.get(position);
        if (status.optInt("uid") == currentUser.uid)
            new PersonalInfoPage(y()).a(null, true);
        else {
            new UserInfoPage(y()).setTargetUser(status.optInt("uid"), status.optString("nickname")).a(null, true);
        }
    }

    /**
     * Opens the status detail page using the status_id and uid of the row at position.
     */
    void openStatusDetail(int position) {
        final JSONObject status = (JSONObject) statuses.get(position);
        new SnsOthersStatusDetailPage(y())
                .setStatus(status.optLong("status_id"), status.optInt("uid"))
                .a(null, true);
    }

    /**
     * Does nothing when the status has no share_link_url; otherwise opens it in BrowserPage with
     * sharing enabled.
     */
    void openShareLink(int position) {
        final JSONObject status = (JSONObject) statuses.get(position);
        String shareLinkUrl = status.optString("share_link_url");
        if (!TextUtils.isEmpty(shareLinkUrl)) {
            new BrowserPage(y())
                    .enableShare(true)
                    .setUrl(shareLinkUrl)
                    .a((Object) null, true);
        }
    }

    /**
     * Shows only the first photo URL; it serves the single-picture layout.
     */
    void openImageViewer(int position) {
        JSONObject status = (JSONObject) statuses.get(position);
        JSONArray photoUrls = status.optJSONArray("photo_urls");
        ImageViewerActivity.launch(y(), photoUrls.optString(0));
    }

    /**
     * Copies every photo URL so the viewer can move through all of them, starting from the tapped
     * one.
     */
    void openPhotos(int position, int photoPosition) {
        JSONObject status = (JSONObject) statuses.get(position);
        JSONArray photoUrlArray = status.optJSONArray("photo_urls");
        ArrayList<String> photoUrls = new ArrayList<String>();
        for (int i = 0; i < photoUrlArray.length(); ++i) {
            photoUrls.add(photoUrlArray.optString(i));
        }
        // 四张图时第三个位置空出, 之后的位置要减一
        if (photoUrls.size() == 4 && (photoPosition == 3 || photoPosition == 4)) {
            // Maps the grid slot back to a photo index around the hidden slot 2: slot 3 opens
            // photo 2 and slot 4 opens photo 3; slots 0 and 1 need no change.
            ImageViewerActivity.launch(y(), photoUrls, --photoPosition);
        } else {
            ImageViewerActivity.launch(y(), photoUrls, photoPosition);
        }
    }

    /**
     * Reads the position from the tag that bindItem set on the button, so v must be a view that
     * carries an Integer tag.
     */
    void showCommentPopup(View v) {
        int position = (Integer) v.getTag();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int px200 = DensityUtils.dpToPx(y(), 196);
        int py32 = DensityUtils.dpToPx(y(), 32);
        // Places the popup 196dp to the left of and 32dp above the button's screen position; at a
        // density of 3 with the button at (900, 500), the margins are (900 - 588, 500 - 96) =
        // (312, 404).
        lp.setMargins(location[0] - px200, location[1] - py32, 0, 0);

        new SnsOthersStatusCommentOrThumbUpPage(y())
                .bind(((JSONObject) statuses.get(position)), lp,
                        new SnsOthersStatusCommentOrThumbUpPage.OnCommentOrThumbUpListener() {
                            @Override
                            public void onComment(JSONObject status) {
                                new SnsOthersStatusDetailPage(y())
                                        .setStatus(status.optLong("status_id"), status.optInt("uid"))
                                        .a(null, true);
                            }

                            @Override
                            public void onThumbUp(JSONObject status, JSONObject userLiked) {
                                // Matches on status_id rather than position, because the list may
                                // have changed since the popup opened; only the first match is
                                // updated.
                                for (int i = 0; i < statuses.size(); ++i) {
                                    JSONObject s = ((JSONObject) statuses.get(i));
                                    if (s.optLong("status_id") == status.optLong("status_id")) {
                                        try {
                                            // Appends to the favor array of the status object held
                                            // in statuses, so the next bind shows the new count.
                                            s.optJSONArray("favor").put(userLiked);
                                            adapter.notifyDataSetChanged();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        break;
                                    }
                                }
                            }

                            @Override
                            public void onUnThumbUp(JSONObject status, JSONObject userUnliked) {
                                for (int i = 0; i < statuses.size(); ++i) {
                                    JSONObject s = ((JSONObject) statuses.get(i));
                                    if (s.optLong("status_id") == status.optLong("status_id")) {
                                        // Removes only the first favor entry whose author_id
                                        // matches the user who removed the thumb-up, then
                                        // refreshes.
                                        JSONArray userLikedArray = s.optJSONArray("favor");
                                        for (int j = 0; j < userLikedArray.length(); ++j) {
                                            if (userLikedArray.optJSONObject(j).optInt("author_id") == userUnliked.optInt("author_id")) {
                                                JsonUtils.removeFromArray(userLikedArray, j);
                                                adapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        })
                .a(null, false);
    }

    /**
     * An empty text hides the view; in both other branches visibility, lines, padding and
     * background are all set again, because a recycled view may still carry the other style.
     */
    private void bindText(JSONObject status, TextView tvText) {
        String text = status.optString("text");
        if (TextUtils.isEmpty(text)) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setText(EmotionManager.getInstance().replaceEmotions(text));

            // Text shorter than 180 characters wraps to at most 10 lines with no padding or
            // background; longer text collapses to one line with 10dp side and 8dp vertical
            // padding on a tinted background.
            if (text.length() < 180) {
                tvText.setSingleLine(false);
                tvText.setMaxLines(10);
                tvText.setVisibility(View.VISIBLE);
                tvText.setPadding(0,0,0,0);
                tvText.setBackgroundResource(0);
            } else {
                tvText.setSingleLine(true);
                tvText.setMaxLines(1);
                tvText.setVisibility(View.VISIBLE);
                int pixelsTB = DensityUtils.dpToPx(y(), 8);
                int pixelsLR = DensityUtils.dpToPx(y(), 10);
                tvText.setPadding(pixelsLR,pixelsTB, pixelsLR, pixelsTB);
                tvText.setBackgroundColor(A().getColor(R.color.color_ebe));
            }

        }
    }

    /**
     * A non-empty desc shows the address and hides the distance; without desc the distance view is
     * shown instead.
     */
    private void bindAddress(JSONObject location, TextView address, TextView distance) {
        if (location != null) {
            if (!TextUtils.isEmpty(location.optString("desc"))) {
                address.setText(location.optString("desc"));
                address.setVisibility(View.VISIBLE);
                distance.setVisibility(View.GONE);
            } else {
                address.setVisibility(View.GONE);
                distance.setVisibility(View.VISIBLE);

                // The distance is worked out only when both stored user coordinates are non-zero.
                if (userLongitude != 0 && userLatitude != 0) {
                    final double distanceMeters = com.tencent.b.a.f.a(
                            location.optDouble("latitude"), location.optDouble("longitude"),
                            userLatitude, userLongitude);
                    // The result is divided by 1000 and rounded half-up to one decimal before "km"
                    // is added; 12345 becomes 12.345 and then "12.3km".
                    double distanceKM = new BigDecimal(distanceMeters / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    distance.setText(distanceKM + "km");
                }
            }
        } else {
            address.setVisibility(View.GONE);
            distance.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定话题标签
     */
    private void bindLabels(JSONObject status, LinearLayout layoutTags) {
        // A missing or empty labels array hides the row of labels.
        JSONArray labels = status.optJSONArray("labels");
        if (labels == null || labels.length() <= 0) {
            layoutTags.setVisibility(View.GONE);
        } else {
            // Clears old buttons first, since a recycled row may still hold another status's
            // labels; each new button gets a listener that carries its own label JSON.
            layoutTags.removeAllViews();
            for (int i = 0; i < labels.length(); ++i) {
                final JSONObject label = labels.optJSONObject(i);
                TextView btnLabel = SNSBizManager.createActionButton(y());
                btnLabel.setText(label.optString("label_name"));
                btnLabel.setOnClickListener(new ExpStatusItemClickListener(this, label));
                layoutTags.addView(btnLabel);
            }
            layoutTags.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads only the first entry of photo_urls into the single-picture view.
     */
    private void bindOnePic(JSONObject status, ImageView ivPic) {
        JSONArray photoUrls = status.optJSONArray("photo_urls");
        AppHelper.loadBigImage(ivPic,
                photoUrls.optString(0),
                R.drawable.ic_no_pic);
    }

    /**
     * Fills the nine slots in order and hides any slot left over once the photos run out.
     */
    private void bindPics(JSONObject status, List<MaskImageView> listPics) {
        JSONArray photoUrls = status.optJSONArray("photo_urls");
        int photoIndex = 0;
        for (int i = 0; i < listPics.size(); ++i) {
            if (photoIndex < photoUrls.length()) {
                // 四张图时空出第三个位置
                if (photoUrls.length() == 4 && i == 2) {
                    listPics.get(i).setVisibility(View.GONE);
                } else {
                    listPics.get(i).setVisibility(View.VISIBLE);
                    AppHelper.loadBigImage(listPics.get(i),
                            photoUrls.optString(photoIndex++),
                            R.drawable.ic_no_pic);
                }
            } else {
                listPics.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Always sets the link text; the logo view is hidden when share_link_logo is empty, and
     * otherwise shown and loaded through ImageCacheManager.
     */
    private void bindLinkCard(JSONObject status, TextView tvText, ImageView picture) {
        tvText.setText(status.optString("share_link_text"));

        if (TextUtils.isEmpty(status.optString("share_link_logo"))) {
            picture.setVisibility(View.GONE);
        } else {
            picture.setVisibility(View.VISIBLE);
            ImageCacheManager.display(picture,
                    status.optString("share_link_logo"),
                    R.drawable.ic_no_pic);
        }
    }

    /**
     * The current user counts as having given a thumb-up when any favor entry's author_id equals
     * their uid; the number shown is the size of the favor array.
     */
    private void bindThumbUp(JSONObject status, TextView numThumbUp, TextView textThumbUp) {
        final JSONArray userThumbArray = status.optJSONArray("favor");

        boolean thumbed = false;
        if (userThumbArray != null) {
            for (int j = 0; j < userThumbArray.length(); ++j) {
                JSONObject userThumb = userThumbArray.optJSONObject(j);
                if (currentUser.uid == userThumb.optInt("author_id")) {
                    thumbed = true;
                    break;
                }
            }
        }

        // A missing or empty favor array hides both the count and its label.
        if (userThumbArray != null && userThumbArray.length() > 0) {
            numThumbUp.setVisibility(View.VISIBLE);
            textThumbUp.setVisibility(View.VISIBLE);
            numThumbUp.setText(userThumbArray.length() + "");
            if (thumbed) {
                numThumbUp.setTextColor(y().getResources().getColor(R.color.color_57));
            } else {
                numThumbUp.setTextColor(y().getResources().getColor(R.color.color_57));
            }
        } else {
            numThumbUp.setVisibility(View.GONE);
            textThumbUp.setVisibility(View.GONE);
        }
    }

    /**
     * The count and its label appear only when comment_count is above 0, which includes the case
     * of a missing field read as 0.
     */
    private void bindComment(JSONObject status, TextView numComment, TextView textComment) {
        if (status.optInt("comment_count") > 0) {
            numComment.setVisibility(View.VISIBLE);
            textComment.setVisibility(View.VISIBLE);
            numComment.setText(status.optInt("comment_count") + "");
        } else {
            numComment.setVisibility(View.GONE);
            textComment.setVisibility(View.GONE);
        }
    }

    static {
        // Creates the shared cache when the class loads, so setLabel can read it before any
        // instance has stored anything.
        ExpStatusListPage.cache = new HashMap();
    }
}
