/*
 * Shows a pull-to-refresh list of hot statuses under a header of three topic buttons and a fourth
 * fixed button. loadData sends two requests, each with its own callback. showData builds the list
 * only once both topicData and statusData are set: it copies each status wrapper into items, where
 * the post sits under "obj" and an optional "location" sits beside it. getItemView inflates a
 * layout per row type and attaches shared click listeners once; bindItemView fills the row and
 * tags each clickable view with the row position, which the listeners and showCommentMenu read
 * back. Event-bus messages and OnComOrThuListener patch items in place and redraw. pageVisible,
 * refreshPending, dataLoaded and lastRefreshTime decide in refreshIfStale when to force a refresh.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.CommonInnerPage;
import cn.talvador.playercommunity.common.util.LocationUtils;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.common.ui.OverScrollListViewWrapper;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.lib.ui.MaskImageView;
import cn.talvador.playercommunity.lib.ui.ViewFinder;
import cn.talvador.playercommunity.pages.common.BrowserPage;
import cn.talvador.playercommunity.pages.group.GroupInfoPage2;
import cn.talvador.playercommunity.pages.personal.PersonalInfoPage;
import cn.talvador.playercommunity.pages.personal.UserInfoPage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.ViewWrapper;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@InsertPageLayout(a = R.layout.talvador_page_common_listview, b = R.id.container)
public class SnsHotTopicPage extends CommonInnerPage implements View.OnClickListener, EventListener {

    @InjectView(a = R.id.lv_general_list)
    OverScrollListViewWrapper listView;
    @InjectView(a = R.id.layout_header_root, d = true)
    private LinearLayout headerRoot;
    @InjectView(a = R.id.btn_topic_1, b = View.OnClickListener.class, d = true)
    private Button topicButton1;
    @InjectView(a = R.id.btn_topic_2, b = View.OnClickListener.class, d = true)
    private Button topicButton2;
    @InjectView(a = R.id.btn_topic_3, b = View.OnClickListener.class, d = true)
    private Button topicButton3;
    @InjectView(a = R.id.btn_topic_4, b = View.OnClickListener.class, d = true)
    private Button topicButton4;

    private final int type = 4;

    private View headerView;

    HotTopicAdapter adapter;
    /**
     * Raw list of JSONObject wrappers: each row's post or group is under "obj", and a row may
     * carry "location" beside it. Indexes into this list are the pos values used by every open
     * method and set as view tags.
     */
    List items;
    /**
     * showData does nothing while either of these is null, and openTopic reads topicData's "list"
     * by index.
     */
    JSONObject topicData;
    JSONObject statusData;
    private UserInfo userInfo;
    private boolean pageVisible;
    private boolean dataLoaded;
    /**
     * Milliseconds from System.currentTimeMillis at the last load, refresh or page fetch;
     * refreshIfStale forces a refresh once more than 600000 ms (10 * 60 * 1000) have passed since
     * then.
     */
    private long lastRefreshTime;
    /**
     * Cleared by loadData; while it is true, the next refreshIfStale that finds both dataLoaded
     * and pageVisible true starts a refresh.
     */
    boolean refreshPending;

    /**
     * Both stay 0.0 when no location is stored, and bindLocation then skips the distance text, so
     * 0 acts as the no-location marker.
     */
    double longitude;
    double latitude;

    public SnsHotTopicPage(ViewWrapper host) {
        super(host);

        // init has to run first because loadData reads userInfo, which init sets.
        init();
        loadData(false, false);
    }

    private void init() {
        showLoading();
        items = new ArrayList();
        adapter = new HotTopicAdapter(this);
        userInfo = TalvadorApplication.getInstance().getUserInfo();
        listView.initRefreshHeader();
        listView.setOnRefreshListener(new HotTopicRefreshListener(this));
        listView.initDefaultFooter();
        listView.setOnLoadMoreListener(new HotTopicLoadMoreListener(this));
        headerView = g(R.layout.talvador_page_sns_hot_topic_header);
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);
        // Registers for five event types that onEvent handles; o() unregisters this listener
        // again.
        EventBus.getInstance().register(EventType.TALVADOR_SNS_DELETE_STATUS, this);
        EventBus.getInstance().register(EventType.TALVADOR_SNS_NEW_COMMENT, this);
        EventBus.getInstance().register(EventType.TALVADOR_SNS_NEW_THUMBUP, this);
        EventBus.getInstance().register(EventType.TALVADOR_SNS_DELETE_COMMENT, this);
        EventBus.getInstance().register(EventType.TALVADOR_SNS_DELETE_THUMBUP, this);
        // The stored string is split on "#", and parts 1 and 2 are parsed as longitude and
        // latitude, so "x#116.4#39.9" gives 116.4 and 39.9. With nothing stored, both stay 0.0.
        if (!TextUtils.isEmpty(LocationUtils.getLocation(y()))) {
            String[] result = LocationUtils.getLocation(y()).split("#");
            longitude = Double.valueOf(result[1]);
            latitude = Double.valueOf(result[2]);
        }
    }

    void loadData(boolean useCache, boolean refresh) {
        // Stamps the time and clears refreshPending and dataLoaded before sending, so
        // refreshIfStale's pending path stays off until showData sets dataLoaded again. useCache
        // goes to both endpoint calls, and refresh goes to both callbacks.
        lastRefreshTime = System.currentTimeMillis();
        refreshPending = false;
        dataLoaded = false;
        ApiEndpoints.fetchHotTopics(userInfo.uid, -1L, useCache, new HotTopicTopDataCallback(this, refresh));
        ApiEndpoints.fetchTopicRecommendList(userInfo.uid, 1, 3, useCache,
                new HotTopicListDataCallback(this, refresh));
    }

    /**
     * Always dismisses the loading page first, then returns without touching the list while either
     * response is null, so a call made with only one response in hand changes nothing else.
     */
    void showData(boolean fromCache) {
        LoadingPage.dismiss(y());
        if (statusData == null || topicData == null) {
            return;
        }
        listView.finishLoadMore();
        listView.finishRefresh(null, fromCache ? 800 : 0);
        // items is cleared and refilled, so rows added by earlier page fetches are dropped and
        // positions restart at 0.
        items.clear();
        JSONArray statusArray = statusData.optJSONArray("list");
        for (int i = 0; i < statusArray.length(); i++) {
            items.add(statusArray.optJSONObject(i));
        }
        adapter.notifyDataSetChanged();
        listView.setLoadMoreEnabled(true);
        // The header is shown only for a topic "list" of exactly three entries, because the three
        // buttons read indexes 0 to 2 unconditionally; a null list or any other length, say two,
        // hides it.
        if (topicData.isNull("list")) {
            headerRoot.setVisibility(View.GONE);
        } else {
            // This local items shadows the field: inside this branch it is the topic array, not
            // the row list.
            JSONArray items = topicData.optJSONArray("list");
            if (items.length() != 3) {
                headerRoot.setVisibility(View.GONE);
            } else {
                headerRoot.setVisibility(View.VISIBLE);
                topicButton1.setText(String.format("#%s#",
                        items.optJSONObject(0).optString("name")));
                topicButton2.setText(String.format("#%s#",
                        items.optJSONObject(1).optString("name")));
                topicButton3.setText(String.format("#%s#",
                        items.optJSONObject(2).optString("name")));
                // The fourth button's label is fixed; onClick maps it to openTopic(3), which does
                // not read topicData.
                topicButton4.setText("更多热门话题");
            }
        }

        if (!isContentVisible()) {
            showContent();
        }
        // dataLoaded is set only after the list and header are bound. refreshIfStale then runs a
        // refresh requested during loading, provided the page is visible.
        dataLoaded = true;
        refreshIfStale();
    }

    /**
     * Refreshes when a pending request meets a loaded, visible page, or on time alone once more
     * than ten minutes have passed. For example, calling this 11 minutes after the last load
     * refreshes even with refreshPending false. lastRefreshTime is reset first so the time path
     * cannot fire again at once; refreshPending is not cleared here.
     */
    private void refreshIfStale() {
        if ((refreshPending && dataLoaded && pageVisible) ||
                (System.currentTimeMillis() - lastRefreshTime > 10 * 60 * 1000)) {
            lastRefreshTime = System.currentTimeMillis();
            listView.setSelection(0);
            listView.startRefresh(true);
        }
    }

    /**
     * A list scrolled past row 10 first jumps straight to row 10, so the smooth scroll to the top
     * animates over at most ten rows; from row 50 it jumps to 10 and then glides to 0.
     */
    public void showContentView() {
        if (listView != null) {
            if (listView.getFirstVisiblePosition() > 10) {
                listView.setSelection(10);
            }
            listView.smoothScrollToPositionFromTop(0, 0, 5);
        }
    }

    @Override
    public void d(Object args) {
        super.d(args);
        // Both d and c mark the page visible and let refreshIfStale run any pending or ten-minute
        // refresh.
        pageVisible = true;
        refreshIfStale();
    }

    @Override
    public void c(Object data) {
        super.c(data);
        pageVisible = true;
        refreshIfStale();
    }

    @Override
    public void n() {
        // While this is false, the pending path in refreshIfStale waits.
        pageVisible = false;
    }

    @Override
    public void onClick(View view) {
        // The four button ids map to topic indexes 0 to 3; any other id does nothing.
        switch (view.getId()) {
            case R.id.btn_topic_1:
                openTopic(0);
                break;
            case R.id.btn_topic_2:
                openTopic(1);
                break;
            case R.id.btn_topic_3:
                openTopic(2);
                break;
            case R.id.btn_topic_4:
                openTopic(3);
                break;
        }
    }

    @Override
    public void o() {
        super.o();
        // Pairs with the five register calls in init.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(Event event) {
        // A deleted status arrives as a Long id and removes its row. The four comment and thumb-up
        // events carry a status JSONObject whose arrays are copied onto the matching row. Data of
        // any other type is ignored.
        switch (event.type) {
            case TALVADOR_SNS_DELETE_STATUS:
                if (event.data != null && event.data instanceof Long) {
                    removeStatus((Long) event.data);
                }
                break;
            case TALVADOR_SNS_NEW_THUMBUP:
            case TALVADOR_SNS_NEW_COMMENT:
            case TALVADOR_SNS_DELETE_COMMENT:
            case TALVADOR_SNS_DELETE_THUMBUP:
                if (event.data instanceof JSONObject) {
                    updateStatus((JSONObject) event.data);
                    // updateStatus does not notify the adapter itself, so the redraw happens here,
                    // even when no row matched.
                    adapter.notifyDataSetChanged();
                }
        }
    }

    @Override
    protected boolean onRetryClick() {
        LoadingPage.show(y());
        // The retry reloads with cached responses allowed and refresh false.
        loadData(true, false);
        return true;
    }

    final void requestLocation() {
        LocationUtils.requestLocation(y(), new LocateFinishedListener3(this));
    }

    /**
     * Requests more statuses keyed by end_time, which is the create_time of the last row's obj, or
     * -1 when items is empty. For example, a last row created at 1500 sends end_time 1500. It also
     * stamps lastRefreshTime, so the ten-minute path counts from this fetch.
     */
    final void fetchHotTopics() {
        try {
            lastRefreshTime = System.currentTimeMillis();
            JSONObject succeed = new JSONObject();
            succeed.put("uid", userInfo.uid);
            succeed.put("end_time",
                    items.size() > 0 ?
                    (((JSONObject) items.get(items.size() - 1))
                            .optJSONObject("obj").optLong("create_time")) : -1);
            ApiClient.sendRequest("/whmp/recommend.hotTopic", succeed.toString(),
                    new HotTopicListCallback(this));
        } catch (Exception e) {
            // Any failure while building or sending the request shows a toast and turns load-more
            // back on.
            e.printStackTrace();
            ToastUtil.show("加载数数据失败，请重试");
            listView.setLoadMoreEnabled(true);
        }
    }

    /**
     * Index 3 always builds a TopicSquarePage. Indexes 0 to 2 read that entry of topicData's
     * "list" and build a TopicStatusListPage for it. A null topicData, a missing or empty entry
     * (index 2 when only two topics came back), or any exception, such as a null "list", shows the
     * same toast instead.
     */
    private void openTopic(int pos) {
        if (pos == 3) {
            new TopicSquarePage(y()).a(null, true);
        } else {
            if (topicData == null) {
                ToastUtil.show("数据有误，请尝试下拉刷新一下");
                return;
            }
            try {
                JSONObject item = topicData.optJSONArray("list").optJSONObject(pos);
                if (item == null || item.length() == 0) {
                    ToastUtil.show("数据有误，请尝试下拉刷新一下");
                    return;
                }
                new TopicStatusListPage(y()).setTopic(item).a(null, true);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("数据有误，请尝试下拉刷新一下");
            }
        }
    }

    /**
     * Updates the first row whose obj has the same nonzero status_id: its favor array is replaced,
     * and comment_count is set to the event's comment array length. An event with 3 favor entries
     * and 5 comments leaves that row with those 3 and comment_count 5. If either array is absent,
     * the row is left alone and the scan continues.
     */
    private void updateStatus(JSONObject status) {
        if (status == null || status.optLong("status_id", 0) == 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = ((JSONObject) items.get(i)).optJSONObject("obj");
            if (item == null || item.optLong("status_id", 0) == 0) {
                continue;
            }
            if (item.optLong("status_id") == status.optLong("status_id")) {
                JSONArray favor = status.optJSONArray("favor");
                JSONArray comment = status.optJSONArray("comment");
                if (favor != null && comment != null) {
                    try {
                        item.put("favor", favor);
                        item.put("comment_count", comment.length());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Removes only the first row with this status_id and redraws. Ids of 0 or below are ignored,
     * as are rows lacking obj or a nonzero status_id.
     */
    private void removeStatus(long statusId) {
        if (statusId <= 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = ((JSONObject) items.get(i)).optJSONObject("obj");
            if (item == null || item.optLong("status_id", 0) == 0) {
                continue;
            }
            if (item.optLong("status_id") == statusId) {
                items.remove(i);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Type 4 binds a group's avatar, name and summary. Every other type binds the status header,
     * text, time, thumb-up and comment counts and location, then type-specific media. Each
     * clickable child gets pos as its tag. The listeners attached once in getItemView stay on a
     * view when it is reused for another row, so they must read the current position from the tag.
     */
    View bindItemView(View itemView, int type, int pos) {
        JSONObject item = ((JSONObject) items.get(pos)).optJSONObject("obj");
        if (type == 4) {
            CircleImageView iv = (CircleImageView) ViewFinder.findCachedView(itemView,
                    R.id.iv_group_avatar1);
            AppHelper.loadSmallImage(iv, item.optString("avatar_url"),
                    R.drawable.user_default_avatar);
            iv.setTag(pos);

            ((TextView) ViewFinder.findCachedView(itemView, R.id.tv_group_name1)).setText(item
                    .optString("name"));
            ((TextView) ViewFinder.findCachedView(itemView, R.id.tv_group_signature1)).setText(item
                    .optString("summary"));

            View layout = ViewFinder.findCachedView(itemView, R.id.layout_group_info);
            layout.setTag(pos);
        } else {
            LinearLayout root = (LinearLayout) ViewFinder.findCachedView(itemView, R.id.layout_container);
            root.setTag(pos);
            CircleImageView iv = (CircleImageView) ViewFinder.findCachedView(itemView,
                    R.id.iv_avatar);
            AppHelper.loadSmallImage(iv, item.optString("avatar_url"),
                    R.drawable.user_default_avatar);
            iv.setTag(pos);
            Button btn = (Button) ViewFinder.findCachedView(itemView, R.id.btn_name);
            // An empty nickname falls back to the uid as text, so uid 1024 with no nickname shows
            // "1024".
            btn.setText(TextUtils.isEmpty(item.optString("nickname")) ? "" + item.optInt("uid")
                    : item.optString("nickname"));
            btn.setTag(pos);
            ImageView lv = (ImageView) ViewFinder.findCachedView(itemView, R.id.iv_level_five_star);
            // The five-star icon appears only for user_level exactly 5; each other level hides it.
            if (item.optInt("user_level") == 5) {
                lv.setVisibility(View.VISIBLE);
            } else {
                lv.setVisibility(View.GONE);
            }

            TextView tv_content = (TextView) ViewFinder.findCachedView(itemView, R.id.tv_content);
            bindContent(item, tv_content);
            tv_content.setTag(pos);

            ((TextView) ViewFinder.findCachedView(itemView, R.id.tv_time)).setText(
                    ZodiacDateUtil.getTimeAgo(item.optLong("create_time")));

            // 赞和评论
            bindThumbUp(item,
                    (TextView) ViewFinder.findCachedView(itemView, R.id.tv_thumb_up_num),
                    (TextView) ViewFinder.findCachedView(itemView, R.id.tv_thumb_up_text));

            bindComment(item, (TextView) ViewFinder.findCachedView(itemView, R.id.tv_comment_num),
                    (TextView) ViewFinder.findCachedView(itemView, R.id.tv_comment_text));

            // 定位
            TextView addressTV = (TextView) ViewFinder
                    .findCachedView(itemView, R.id.tv_address);
            TextView distanceTV = (TextView) ViewFinder
                    .findCachedView(itemView, R.id.tv_distance);
            // Location is read from the row wrapper, not from obj.
            bindLocation(((JSONObject) items.get(pos)).optJSONObject("location"), addressTV,
                    distanceTV);

            ImageButton ibtn = (ImageButton) ViewFinder.findCachedView(itemView,
                    R.id.ibtn_like_or_comment);
            ibtn.setTag(pos);

            // 不同内容的不同处理
            if (type == 1) {
                // 图片
                ImageView onePic = (ImageView) ViewFinder.findCachedView(itemView,
                        R.id.iv_one_pic);
                bindPhoto(item, onePic);
                onePic.setTag(pos);
            } else if (type == 2) {
                // 组建图片
                List pics = new ArrayList();
                // The cells are listed in the same order as in getItemView, so list index i here
                // is the cell whose listener was given i there.
                pics.add(ViewFinder.findCachedView(itemView, R.id.iv_pics_1));
                pics.add(ViewFinder.findCachedView(itemView, R.id.iv_pics_2));
                pics.add(ViewFinder.findCachedView(itemView, R.id.iv_pics_3));
                pics.add(ViewFinder.findCachedView(itemView, R.id.iv_pics_4));
                pics.add(ViewFinder.findCachedView(itemView, R.id.iv_pics_5));
                pics.add(ViewFinder.findCachedView(itemView, R.id.iv_pics_6));
                pics.add(ViewFinder.findCachedView(itemView, R.id.iv_pics_7));
                pics.add(ViewFinder.findCachedView(itemView, R.id.iv_pics_8));
                pics.add(ViewFinder.findCachedView(itemView, R.id.iv_pics_9));
                bindPhotos(item, pics);
                MaskImageView phv = null;
                for (int i = 0; i < pics.size(); i++) {
                    phv = (MaskImageView) pics.get(i);
                    phv.setTag(pos);
                }
            } else if (type == 3) {
                // 分享内容
                LinearLayout shareLayout = (LinearLayout) ViewFinder.findCachedView(itemView, R.id.layout_link);
                TextView tv_link_text = (TextView) ViewFinder.findCachedView(itemView,
                        R.id.tv_link_text);
                ImageView iv_link_pic = (ImageView) ViewFinder.findCachedView(itemView,
                        R.id.iv_link_pic);
                bindShareLink(item, tv_link_text, iv_link_pic);
                shareLayout.setTag(pos);
                // Labels are bound only for type 3 rows.
                LinearLayout layout = (LinearLayout) ViewFinder.findCachedView(itemView, R.id.layout_label);
                bindLabels(item, layout);
            }
        }
        return itemView;
    }

    /**
     * Inflates a layout for the type only when no view is passed in. A view passed in is returned
     * unchanged, since its listeners were attached when it was inflated.
     */
    View getItemView(View itemView, ViewGroup parent, int type) {
        if (itemView == null) {
            int resId = -1;
            switch (type) {
                case 0:// 文本
                    resId = R.layout.talvador_page_hottopic_item_type_normal;
                    break;
                case 1:// 一张图片
                    resId = R.layout.talvador_page_hottopic_item_type_one_pic;
                    break;
                case 2:// 多图展示
                    resId = R.layout.talvador_page_hottopic_item_type_pics;
                    break;
                case 3:// 分享链接
                    resId = R.layout.talvador_page_hottopic_item_type_link;
                    break;
                case 4: // 推荐群组
                    resId = R.layout.talvador_page_hottopic_item_type_recommend_group;
                    break;
            }
            itemView = LayoutInflater.from(y())
                    .inflate(resId, parent, false);
            // Listeners here hold only this page; the row they act on comes from the tag that
            // bindItemView sets on every bind.
            if (type == 4) {
                View layout = ViewFinder.findCachedView(itemView, R.id.layout_group_info);
                layout.setOnClickListener(new TagClickListener(this));
            } else {
                // 设置监听事件
                LinearLayout root = (LinearLayout) ViewFinder.findCachedView(itemView, R.id.layout_container);
                root.setOnClickListener(new ItemClickListener(this));
                CircleImageView iv = (CircleImageView) ViewFinder.findCachedView(itemView,
                        R.id.iv_avatar);
                iv.setOnClickListener(new ActionClickListener(this));
                Button btn = (Button) ViewFinder.findCachedView(itemView, R.id.btn_name);
                btn.setOnClickListener(new HotTopicTagClickListener(this));
                if (type == 3) {
                    ViewFinder.findCachedView(itemView, R.id.layout_link)
                            .setOnClickListener(new HotTopicItemClickListener(this));
                }
                if (type == 1) {
                    ImageView iv_pic = (ImageView) ViewFinder.findCachedView(itemView,
                            R.id.iv_one_pic);
                    iv_pic.setOnClickListener(new HotTopicPositionClickListener(this));
                }
                if (type == 2) {
                    // 组建图片
                    List pics = new ArrayList();
                    pics.add(ViewFinder.findCachedView(itemView, R.id.iv_pics_1));
                    pics.add(ViewFinder.findCachedView(itemView, R.id.iv_pics_2));
                    pics.add(ViewFinder.findCachedView(itemView, R.id.iv_pics_3));
                    pics.add(ViewFinder.findCachedView(itemView, R.id.iv_pics_4));
                    pics.add(ViewFinder.findCachedView(itemView, R.id.iv_pics_5));
                    pics.add(ViewFinder.findCachedView(itemView, R.id.iv_pics_6));
                    pics.add(ViewFinder.findCachedView(itemView, R.id.iv_pics_7));
                    pics.add(ViewFinder.findCachedView(itemView, R.id.iv_pics_8));
                    pics.add(ViewFinder.findCachedView(itemView, R.id.iv_pics_9));
                    MaskImageView pic = null;
                    for (int i = 0; i < pics.size(); i++) {
                        pic = (MaskImageView) pics.get(i);
                        // Each grid cell's listener also keeps its cell index, from 0 to 8.
                        pic.setOnClickListener(new HotTopicTagIndexClickListener(this, i));
                    }
                }
                ImageButton comment = (ImageButton) ViewFinder.findCachedView(itemView,
                        R.id.ibtn_like_or_comment);
                comment.setOnClickListener(new HotTopicPageClickListener(this));
            }
        }
        return itemView;
    }

    void openGroupPage(int pos) {
        JSONObject item = ((JSONObject) items.get(pos)).optJSONObject("obj");
        // The group id comes from obj's "id", and mode 2 is passed unchanged.
        new GroupInfoPage2(y()).setGroupId(item.optInt("id")).setMode(2).a(null, true);
    }

    void openUserPage(int pos) {
        JSONObject item = ((JSONObject) items.get(pos)).optJSONObject("obj");
        // The current user's own rows build PersonalInfoPage; anyone else's build UserInfoPage
        // with that uid and nickname.
        if (item.optInt("uid") == userInfo.uid) {
            new PersonalInfoPage(y()).a(null, true);
        } else {
            new UserInfoPage(y()).setTargetUser(item.optInt("uid"), item.optString("nickname")).a(null, true);
        }
    }

    void openStatusDetail(int pos) {
        JSONObject item = ((JSONObject) items.get(pos)).optJSONObject("obj");
        new SnsOthersStatusDetailPage(y()).setStatus(
                item.optLong("status_id"), item.optInt("uid")).a(null, true);
    }

    final void shareLink(int pos) {
        String url = ((JSONObject) items.get(pos)).optJSONObject("obj")
                .optString("share_link_url");
        // Rows without a share_link_url do nothing.
        if (!TextUtils.isEmpty(url)) {
            new BrowserPage(y()).enableShare(true).setUrl(url).a((Object) null, true);
        }
    }

    /**
     * Uses only the first photo url. Rows lacking obj or photo_urls, or with an empty array, do
     * nothing.
     */
    final void openPhoto(int pos) {
        JSONObject item = ((JSONObject) items.get(pos)).optJSONObject("obj");
        if (item == null || item.isNull("photo_urls")) {
            return;
        }
        JSONArray urls = item.optJSONArray("photo_urls");
        if (urls.length() > 0) {
            ImageViewerActivity.launch(y(), urls.optString(0));
        }
    }

    /**
     * indexInOne is a grid cell index. With exactly four photos, bindPhotos hides cell 2 and puts
     * the photos in cells 0, 1, 3 and 4, so cells 3 and 4 shift down by one: tapping cell 4 opens
     * photo index 3. For any other count, cell index and photo index are the same.
     */
    void openPhotoViewer(int pos, int indexInOne) {
        JSONObject item = ((JSONObject) items.get(pos)).optJSONObject("obj");
        if (!item.isNull("photo_urls")) {
            JSONArray jsonArray = item.optJSONArray("photo_urls");
            ArrayList imageUrls = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                imageUrls.add(jsonArray.optString(i));
            }
            if (imageUrls.size() == 4 && (indexInOne == 3 || indexInOne == 4)) {
                ImageViewerActivity.launch(y(), imageUrls, indexInOne - 1);
            } else {
                ImageViewerActivity.launch(y(), imageUrls, indexInOne);
            }
        }
    }

    /**
     * The row comes from the tapped button's tag. The page's top-left margin is the button's
     * screen x minus 188dp and screen y minus 26dp; a button at (900, 600) on a 3x density screen
     * gives (900 - 564, 600 - 78) = (336, 522). OnComOrThuListener carries the user's choice back
     * to this page.
     */
    void showCommentMenu(View view) {
        int pos = (Integer) view.getTag();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(location[0] - DensityUtils.dpToPx(y(), 188),
                location[1] - DensityUtils.dpToPx(y(), 26), 0, 0);
        SnsOthersStatusCommentOrThumbUpPage commentOrThumbUpPage = new SnsOthersStatusCommentOrThumbUpPage(
                y());
        commentOrThumbUpPage.bind(
                ((JSONObject) items.get(pos)).optJSONObject("obj"), layoutParams,
                new OnComOrThuListener(this)).a(null, false);

    }

    /**
     * 绑定文本，绑定点击话题事件
     */
    private void bindContent(JSONObject jsonObject, TextView tv_content) {
        // The view is hidden only when there is neither text nor a topic; a topic alone still
        // shows its "#name#" prefix.
        String content = jsonObject.optString("text");
        if (TextUtils.isEmpty(content) && jsonObject.isNull("topic")) {
            tv_content.setVisibility(View.GONE);
        } else {
            if (jsonObject.isNull("topic")) {
                tv_content.setText(EmotionManager.getInstance().replaceEmotions(content));
            } else {
                JSONObject jsonTopic = jsonObject.optJSONObject("topic");
                SpannableStringBuilder spannableStringBuilder = new
                        SpannableStringBuilder();
                SpannableString topicTitleSS = new SpannableString("#" + jsonTopic.optString("name")
                        + "#");
                // The span covers the whole "#name#" prefix, so a tap anywhere on it reaches
                // TopicClickableSpan. A TextView passes taps to ClickableSpans only with
                // LinkMovementMethod, which is set below.
                topicTitleSS.setSpan(new TopicClickableSpan(this, jsonTopic), 0, topicTitleSS.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(topicTitleSS).append(" ")
                        .append(EmotionManager.getInstance().replaceEmotions(content));
                tv_content.setText(spannableStringBuilder);
                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // Length is measured on the raw text, not the topic prefix. Under 180 characters shows
            // up to 10 lines with no padding or background; 180 or more collapses to one line in a
            // tinted box with 8dp vertical and 10dp horizontal padding. Each branch sets every one
            // of these properties because the TextView may be reused from a row of the other kind.
            if (content.length() < 180) {
                tv_content.setSingleLine(false);
                tv_content.setMaxLines(10);
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setPadding(0, 0, 0, 0);
                tv_content.setBackgroundResource(0);
            } else {
                tv_content.setSingleLine(true);
                tv_content.setMaxLines(1);
                tv_content.setVisibility(View.VISIBLE);
                int v = DensityUtils.dpToPx(y(), 8);
                int h = DensityUtils.dpToPx(y(), 10);
                tv_content.setPadding(h, v, h, v);
                tv_content.setBackgroundColor(A().getColor(R.color.color_ebe));
            }
        }
    }

    /**
     * A null location hides both views. A location with a "desc" shows only the address. Otherwise
     * only the distance view is shown.
     */
    private void bindLocation(JSONObject jsonObject, TextView addressTV, TextView distanceTV) {
        if (jsonObject != null) {
            // 判断是否有desc
            if (TextUtils.isEmpty(jsonObject.optString("desc"))) {
                addressTV.setVisibility(View.GONE);
                distanceTV.setVisibility(View.VISIBLE);
                if (longitude != 0 && latitude != 0) {
                    // Computed only when the page has nonzero coordinates. The returned value is
                    // divided by 1000, rounded half-up to one decimal and given a "km" suffix, so
                    // 1260 becomes "1.3km".
                    double distance = com.tencent.b.a.f.a(jsonObject.optDouble("latitude"),
                            jsonObject.optDouble("longitude"), latitude, longitude);
                    distanceTV.setText(new BigDecimal(distance / 1000).setScale(1,
                            BigDecimal.ROUND_HALF_UP).doubleValue() + "km");
                }
            } else {
                addressTV.setVisibility(View.VISIBLE);
                distanceTV.setVisibility(View.GONE);
                addressTV.setText(jsonObject.optString("desc"));
            }
        } else {
            addressTV.setVisibility(View.GONE);
            distanceTV.setVisibility(View.GONE);
        }
    }

    /**
     * Old label views are removed first because the layout may be reused from another row. Each
     * label gets a new action button whose listener keeps that label's JSONObject. An absent or
     * empty labels array hides the whole row of labels.
     */
    private void bindLabels(JSONObject jsonObject, LinearLayout ll) {
        JSONArray labels = jsonObject.optJSONArray("labels");
        if (labels != null && labels.length() > 0) {
            ll.removeAllViews();
            JSONObject label = null;
            for (int i = 0; i < labels.length(); i++) {
                label = labels.optJSONObject(i);
                TextView tv = SNSBizManager.createActionButton(y());
                tv.setText(label.optString("label_name"));
                tv.setOnClickListener(new HotStrategyClickListener2(this, label));
                ll.addView(tv);
            }
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.GONE);
        }
    }

    /**
     * Loads only the first url into the single picture view.
     */
    private void bindPhoto(JSONObject jsonObject, ImageView photoIV) {
        if (!jsonObject.isNull("photo_urls")) {
            JSONArray photos = jsonObject.optJSONArray("photo_urls");
            if (photos.length() > 0) {
                AppHelper.loadBigImage(photoIV, photos.optString(0), R.drawable.ic_no_pic);
            }
        }
    }

    /**
     * Walks the nine cells with a separate sourceIndex into photo_urls, so a hidden cell does not
     * use up a photo. With four photos: cells 0 and 1 get photos 0 and 1, cell 2 is hidden, cells
     * 3 and 4 get photos 2 and 3, and cells 5 to 8 hide. With five photos, cells 0 to 4 get photos
     * 0 to 4 and the rest hide.
     */
    private void bindPhotos(JSONObject jsonObject, List pics) {
        if (!jsonObject.isNull("photo_urls")) {
            JSONArray photos = jsonObject.optJSONArray("photo_urls");
            int sourceIndex = 0;
            for (int i = 0; i < pics.size(); i++) {
                if (sourceIndex < photos.length()) {
                    if (photos.length() == 4 && i == 2) {
                        ((MaskImageView) pics.get(i)).setVisibility(View.GONE);
                    } else {
                        ((MaskImageView) pics.get(i)).setVisibility(View.VISIBLE);
                        AppHelper.loadBigImage(((ImageView) pics.get(i)),
                                photos.optString(sourceIndex), R.drawable.ic_no_pic);
                        sourceIndex += 1;
                    }
                } else {
                    ((MaskImageView) pics.get(i)).setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindShareLink(JSONObject jsonObject, TextView tv_link_text, ImageView iv_link_pic)
    {
        tv_link_text.setText(jsonObject.optString("share_link_text"));
        // An empty share_link_logo hides the logo view; otherwise the logo is loaded through
        // ImageCacheManager.
        if (TextUtils.isEmpty(jsonObject.optString("share_link_logo"))) {
            iv_link_pic.setVisibility(View.GONE);
        } else {
            iv_link_pic.setVisibility(View.VISIBLE);
            ImageCacheManager.display(iv_link_pic,
                    jsonObject.optString("share_link_logo"), R.drawable.ic_no_pic);
        }
    }

    /**
     * The number is the favor array's length, so three entries show "3". selected becomes true
     * when any entry's author_id equals the current user's uid. A missing or empty array hides
     * both views.
     */
    private void bindThumbUp(JSONObject jsonObject, TextView thumbUpNumTV,
                             TextView thumbUpTextTV) {
        boolean selected = false;
        JSONArray thumbUpUsers = jsonObject.optJSONArray("favor");
        if (thumbUpUsers != null) {
            for (int i = 0; i < thumbUpUsers.length(); i++) {
                JSONObject one = thumbUpUsers.optJSONObject(i);
                if (userInfo.uid == one.optInt("author_id")) {
                    selected = true;
                    break;
                }
            }
        }

        if (thumbUpUsers == null || thumbUpUsers.length() <= 0) {
            // 没有赞的话，什么图标都不显示
            thumbUpNumTV.setVisibility(View.GONE);
            thumbUpTextTV.setVisibility(View.GONE);
        } else {
            thumbUpNumTV.setVisibility(View.VISIBLE);
            thumbUpTextTV.setVisibility(View.VISIBLE);
            thumbUpNumTV.setText(thumbUpUsers.length() + "");
            if (selected) {
                thumbUpNumTV.setTextColor(y().getResources().getColor(
                        R.color.color_57));
            } else {
                thumbUpNumTV.setTextColor(y().getResources().getColor(
                        R.color.color_57));
            }
        }
    }

    private void bindComment(JSONObject jsonObject, TextView commentNumTV, TextView commentTextTV) {
        // comment_count is the value updateStatus overwrites from events; zero, a negative or a
        // missing count hides both views.
        if (jsonObject.optInt("comment_count") > 0) {
            commentNumTV.setVisibility(View.VISIBLE);
            commentTextTV.setVisibility(View.VISIBLE);
            commentNumTV.setText(jsonObject.optInt("comment_count") + "");
        } else {
            commentNumTV.setVisibility(View.GONE);
            commentTextTV.setVisibility(View.GONE);
        }
    }

}
