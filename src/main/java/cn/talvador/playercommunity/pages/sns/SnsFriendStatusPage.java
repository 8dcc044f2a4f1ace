/*
 * Shows a feed page of friends' social statuses, built as a list with a header for the user's
 * cover, avatar and unread-message bar. The constructor sets up data, header, list and message
 * bar, then reads the stored location and requests the first page. Statuses are kept in one list
 * that is shared with the adapter. The adapter calls createStatusItem to inflate a row for one of
 * four layouts and attach shared click listeners once per view, then bindStatusItem to fill it.
 * Bound views carry their row position as a tag, so the shared listeners can find the status they
 * act on. Event-bus callbacks and the like, comment and delete flows update this list or the
 * header, and o() unregisters the event listener.
 */
package cn.talvador.playercommunity.pages.sns;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.db.SettingsDao;
import cn.talvador.playercommunity.common.db.UnreadCountDao;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.CommonInnerPage;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.common.util.LocationUtils;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.common.ui.OverScrollListViewWrapper;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.legacy.utils.ImagePicker2;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.lib.ui.MaskImageView;
import cn.talvador.playercommunity.lib.ui.SpannableTextView;
import cn.talvador.playercommunity.lib.ui.ViewFinder;
import cn.talvador.playercommunity.pages.common.BrowserPage;
import cn.talvador.playercommunity.pojo.SNSComment;
import cn.talvador.playercommunity.pojo.SNSStatus;
import cn.talvador.playercommunity.pojo.SNSThumbUp;
import cn.talvador.playercommunity.pojo.Settings;
import cn.talvador.playercommunity.pojo.UnreadCountType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.ViewWrapper;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Inserts a common list-view layout into the page container, and the list is then injected into
 * listView.
 */
@InsertPageLayout(a = R.layout.talvador_page_common_listview, b = R.id.container)
public class SnsFriendStatusPage extends CommonInnerPage implements View.OnClickListener {

    @InjectView(a = R.id.tv_head_name, d = true)
    private TextView headName;
    @InjectView(a = R.id.lv_general_list)
    OverScrollListViewWrapper listView;
    @InjectView(a = R.id.tv_set_bg_notice, d = true)
    TextView setBgNotice;
    @InjectView(a = R.id.iv_head_background, b = View.OnClickListener.class, d = true)
    ImageView headBackground;
    @InjectView(a = R.id.iv_head_avatar, b = View.OnClickListener.class, d = true)
    private CircleImageView headAvatar;
    @InjectView(a = R.id.layout_new_msg, b = View.OnClickListener.class, d = true)
    private LinearLayout newMsgLayout;
    @InjectView(a = R.id.iv_msg_author_avatar, d = true)
    private CircleImageView msgAuthorAvatar;
    @InjectView(a = R.id.tv_msg_count, d = true)
    private TextView msgCount;
    @InjectView(a = R.id.tv_empty_tips, d = true)
    TextView emptyTips;

    /**
     * Inflated in initData and added in initListView as a non-selectable list header, so adapter
     * positions and list positions differ by one.
     */
    View headerView;

    UserInfo userInfo;
    long lastRefreshTime;
    /**
     * Raw list of SNSStatus, created in initData and handed to StatusAdapter by reference. Every
     * bind, preview and delete helper indexes it by row position.
     */
    List statuses;
    ImagePicker2 imagePicker;
    StatusAdapter adapter;
    OnComOrThuListener commentOrThumbUpListener;
    /**
     * Longitude and latitude stay 0 until initLocationAndLoad parses a stored location.
     * bindLocation treats a 0 in either one as no location and then skips the distance text.
     */
    double longitude;
    double latitude;
    /**
     * Matches the four row layouts chosen in createStatusItem: 0 normal, 1 one picture, 2 picture
     * grid, 3 link share.
     */
    private final int typeCount = 4;
    /**
     * One-based page number used by loadStatuses to derive the request offset.
     */
    protected int pageIndex = 1;
    private EventBus eventCenter;
    private SnsEventListener eventListener;

    /**
     * The order matters: initData creates the list, header view, listeners and userInfo that the
     * later steps read. The location is parsed before the first load so rows can show distances.
     */
    public SnsFriendStatusPage(ViewWrapper viewWrapper) {
        super(viewWrapper);
        initData();
        refreshUserHeader();
        initListView();
        refreshNewMsgBar();
        initLocationAndLoad();
    }

    /**
     * Registers one SnsEventListener for nine event types: status, comment and thumb-up changes,
     * polling completion, unread-count updates and personal-info changes. The override o()
     * unregisters it.
     */
    private void initData() {
        eventCenter = EventBus.getInstance();
        showLoadingText("正在努力加载数据~");
        statuses = new ArrayList();
        userInfo = TalvadorApplication.getInstance().getUserInfo();
        eventListener = new SnsEventListener(this);
        eventCenter.register(EventType.TALVADOR_SNS_NEW_STATUS, eventListener);
        eventCenter.register(EventType.TALVADOR_SNS_DELETE_STATUS, eventListener);
        eventCenter.register(EventType.TALVADOR_SNS_NEW_COMMENT, eventListener);
        eventCenter.register(EventType.TALVADOR_SNS_DELETE_COMMENT, eventListener);
        eventCenter.register(EventType.TALVADOR_SNS_NEW_THUMBUP, eventListener);
        eventCenter.register(EventType.TALVADOR_SNS_DELETE_THUMBUP, eventListener);
        eventCenter.register(EventType.FINISHED_POLLING_FOR_STATUS_UPDATES, eventListener);
        eventCenter.register(EventType.TALVADOR_SNS_STATUS_UNREAD_MESSAGE_COUNT_UPDATE, eventListener);
        eventCenter.register(EventType.PERSONAL_INFO_CHANGED, eventListener);
        commentOrThumbUpListener = new OnComOrThuListener(this);
        imagePicker = new ImagePicker2(this.y());
        // The picked cover image is constrained to a 720:420 ratio.
        imagePicker.setAspectRatio(720, 420);
        headerView = g(R.layout.talvador_page_sns_head_common);
    }

    @Override
    public void o() {
        super.o();
        eventCenter.unregister(eventListener);
    }

    /**
     * Refills the header from userInfo. When no cover URL is set, the hint inviting the user to
     * set one is shown and a blank drawable is used.
     */
    final void refreshUserHeader() {
        headName.setText(userInfo.nickname);
        ImageCacheManager.display(headBackground, userInfo.snsBgImageUrl,
                R.drawable.ic_album_blank);
        if (TextUtils.isEmpty(userInfo.snsBgImageUrl)) {
            setBgNotice.setVisibility(View.VISIBLE);
        } else {
            setBgNotice.setVisibility(View.GONE);
        }
        AppHelper.loadBigImage(headAvatar, userInfo.avatarUrl, R.drawable.user_default_avatar);
    }

    private void initListView() {
        adapter = new StatusAdapter(this, y(), statuses);

        listView.initRefreshHeader();
        listView.setOnRefreshListener(new PageRefreshListener(this));

        listView.initDefaultFooter();
        listView.setOnLoadMoreListener(new LoadMoreListener(this));

        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);
    }

    /**
     * Requests one page of 15 statuses. The offset is (pageIndex - 1) * 15, so page 1 starts at 0
     * and page 3 at 30. The time is recorded for refreshIfStale.
     */
    final void loadStatuses() {
        lastRefreshTime = System.currentTimeMillis();
        int offset = (pageIndex - 1) * 15;
        SNSBizManager.requestStatuses(offset, 15, true, new StatusListCallback(this));
    }

    /**
     * Reads the unread count from the DAO. When it is positive, the bar shows that count and an
     * avatar taken from the params of settings entry 5 for this user, or an empty string when that
     * entry is absent. With zero or fewer unread messages the bar is hidden.
     */
    final void refreshNewMsgBar() {
        int unReadMesCount = UnreadCountDao.get(UnreadCountType.SNS_STATUS_MESSAGE_COUNT);
        if (unReadMesCount > 0) {
            Settings settings = SettingsDao.get(5, userInfo.uid);
            String lastAuthor = settings == null ? "" : settings.params;
            AppHelper.loadSmallImage(msgAuthorAvatar, lastAuthor, R.drawable.user_default_avatar);
            msgCount.setText(String.format("%d条新消息", unReadMesCount));
            newMsgLayout.setVisibility(View.VISIBLE);
        } else {
            newMsgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The stored location is split on '#' and only fields 1 and 2 are read. For example
     * "x#116.3#39.9" gives longitude 116.3 and latitude 39.9. The first load and a poll for
     * updates follow whether or not a location exists.
     */
    private void initLocationAndLoad() {
        if (!TextUtils.isEmpty(LocationUtils.getLocation(this.y()))) {
            String[] location = LocationUtils.getLocation(this.y()).split("#");
            longitude = Double.valueOf(location[1]);
            latitude = Double.valueOf(location[2]);
        }
        loadStatuses();
        SNSBizManager.pollUpdates(userInfo.uid, true);
    }

    /**
     * Restarts the pull-to-refresh only when the last load was more than 10 * 60 * 1000 = 600000
     * ms ago. The timestamp is updated first, so repeated events within ten minutes do nothing.
     */
    private void refreshIfStale() {
        if (System.currentTimeMillis() - lastRefreshTime > 10 * 60 * 1000) {
            lastRefreshTime = System.currentTimeMillis();
            listView.setSelection(0);
            listView.startRefresh(Boolean.TRUE);
        }
    }

    /**
     * Jumps to row 10 first when the list is further down, so the following smooth scroll to the
     * top never crosses more than ten rows.
     */
    public void showContentView() {
        if (listView != null) {
            if (listView.getFirstVisiblePosition() > 10) {
                listView.setSelection(10);
            }
            listView.smoothScrollToPositionFromTop(0, 0, 5);
        }
    }

    /**
     * These overrides route events to the header: a and c start a refresh only when the data is
     * stale, and b redraws the unread-message bar.
     */
    @Override
    public void a(Object event) {
        refreshIfStale();
    }

    @Override
    public void c(Object data) {
        refreshIfStale();
    }

    @Override
    public void b(Object status) {
        refreshNewMsgBar();
    }

    /**
     * Each header view was injected with this page as its click listener, so the clicks are
     * dispatched here by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_background:
                showAvatarMenu();
                break;
            case R.id.iv_head_avatar:
                openUserOrChat(userInfo.uid);
                break;
            case R.id.layout_new_msg:
                openMessages();
                break;
            default:
                break;
        }
    }

    /**
     * Every result goes through the image picker. An upload starts only when it returns a bitmap
     * and the request code is 558598.
     */
    @Override
    public void a(int requestCode, int resultCode,
                                 Intent data) {
        Bitmap bitmap = imagePicker.handleActivityResult(requestCode, resultCode, data);
        if (bitmap != null && requestCode == 558598) {
            uploadAvatar(bitmap);
        }
    }

    /**
     * Passes the current unread count as the start offset of the message page.
     */
    private void openMessages() {
        int unReadMeCount = UnreadCountDao.get(UnreadCountType.SNS_STATUS_MESSAGE_COUNT);
        new MessageToMePage(y()).setStartOffset(unReadMeCount).a(null, true);
    }

    /**
     * Item clicks on the two options go to OptionMenuClickListener.
     */
    private void showAvatarMenu() {
        OptionMenuPage menuPage = new OptionMenuPage(y());
        menuPage.setTitle("更换我的封面");
        menuPage.addItem("拍一张照片", false);
        menuPage.addItem("从手机相册选择", true);
        menuPage.setOnItemClickListener(new OptionMenuClickListener(this));
        menuPage.a(null, false);
    }

    /**
     * Shows a loading page, then runs the upload in the background through BackgroundUploadTask,
     * which holds the bitmap.
     */
    private void uploadAvatar(final Bitmap bitmap) {
        LoadingPage.show(y());
        TaskExecutor.execute(new BackgroundUploadTask(this, bitmap));
    }

    /**
     * A failure shows a toast. In both cases ShowLoadingTask is posted to the UI thread.
     */
    void onUploadResult(boolean success) {
        if (!success) {
            ToastUtil.show("上传失败");
        }
        TaskExecutor.runOnUiThread(new ShowLoadingTask(this));
    }

    final void locate() {
        LocationUtils.requestLocation(y(), new LocateFinishedListener2(this));
    }

    /**
     * Fills a row created by createStatusItem. Each clickable view gets the position as its tag,
     * because the listeners were attached once per inflated view and must look up the status at
     * click time. The steps common to all types come first; type 1, 2 or 3 then binds its extra
     * views, and type 0 has none.
     */
    View bindStatusItem(View convert, int type, int position) {
        SNSStatus status = (SNSStatus) statuses.get(position);
        LinearLayout layoutContainer = (LinearLayout) ViewFinder.findCachedView(
                convert, R.id.layout_container);
        layoutContainer.setTag(position);
        CircleImageView ivAvatar = (CircleImageView) ViewFinder.findCachedView(
                convert, R.id.iv_avatar);
        AppHelper.loadSmallImage(ivAvatar, status.avatarUrl, R.drawable.user_default_avatar);
        ivAvatar.setTag(position);
        Button btnName = (Button) ViewFinder.findCachedView(convert, R.id.btn_name);
        // Falls back to the numeric uid when the nickname is empty.
        btnName.setText(TextUtils.isEmpty(status.nickname) ? "" + status.uid : status.nickname);
        btnName.setTag(position);
        ImageView ivLevelFiveStar = (ImageView) ViewFinder.findCachedView(
                convert, R.id.iv_level_five_star);
        if (status.userLevel == 5) {
            ivLevelFiveStar.setVisibility(View.VISIBLE);
        } else {
            ivLevelFiveStar.setVisibility(View.GONE);
        }
        TextView tvName = (TextView) ViewFinder.findCachedView(convert, R.id.tv_content);
        bindText(status, tvName);
        tvName.setTag(position);
        TextView tvTime = (TextView) ViewFinder.findCachedView(convert, R.id.tv_time);
        tvTime.setText(ZodiacDateUtil.getTimeAgo(status.timestamp));
        Button btnDelete = (Button) ViewFinder.findCachedView(convert, R.id.btn_delete);
        // The delete button appears only on the current user's own statuses.
        btnDelete.setVisibility(userInfo.uid == status.uid ? View.VISIBLE : View.GONE);
        btnDelete.setTag(position);
        TextView tvAddress = (TextView) ViewFinder.findCachedView(convert, R.id.tv_address);
        TextView tvDistance = (TextView) ViewFinder.findCachedView(convert, R.id.tv_distance);
        bindLocation(status.getContent().optJSONObject("location"), tvAddress, tvDistance);
        ImageButton ibtnLikeOrComment = (ImageButton) ViewFinder.findCachedView(
                convert, R.id.ibtn_like_or_comment);
        ibtnLikeOrComment.setTag(position);
        Button btnMoreComment = (Button) ViewFinder.findCachedView(convert, R.id.btn_more_comment);
        btnMoreComment.setTag(position);
        TextView tvLike = (TextView) ViewFinder.findCachedView(convert, R.id.tv_like);
        bindThumbUps(status, tvLike);
        LinearLayout layoutLikeAndComment = (LinearLayout) ViewFinder.findCachedView(
                convert, R.id.layout_like_and_comment);
        RelativeLayout layoutLike = (RelativeLayout) ViewFinder.findCachedView(convert,
                R.id.layout_like);
        View viewDivider = ViewFinder.findCachedView(convert, R.id.view_divider);
        LinearLayout layoutComment = (LinearLayout) ViewFinder.findCachedView(convert,
                R.id.layout_comment);
        // bindComments fills the comment rows before bindLikeCommentLayout decides which sections
        // and dividers are visible, from the like and comment counts.
        bindComments(position, layoutComment);
        bindLikeCommentLayout(status, layoutLikeAndComment, layoutLike, viewDivider, layoutComment,
                btnMoreComment);
        if (type == 1) {
            ImageView ivOnePic = (ImageView) ViewFinder.findCachedView(convert, R.id.iv_one_pic);
            bindOnePic(status, ivOnePic);
            ivOnePic.setTag(position);
        } else if (type == 2) {
            // The nine grid slots are gathered in order, so slot i matches the index i given to
            // each slot's listener in createStatusItem.
            List list = new ArrayList();
            list.add(ViewFinder.findCachedView(convert, R.id.iv_pics_1));
            list.add(ViewFinder.findCachedView(convert, R.id.iv_pics_2));
            list.add(ViewFinder.findCachedView(convert, R.id.iv_pics_3));
            list.add(ViewFinder.findCachedView(convert, R.id.iv_pics_4));
            list.add(ViewFinder.findCachedView(convert, R.id.iv_pics_5));
            list.add(ViewFinder.findCachedView(convert, R.id.iv_pics_6));
            list.add(ViewFinder.findCachedView(convert, R.id.iv_pics_7));
            list.add(ViewFinder.findCachedView(convert, R.id.iv_pics_8));
            list.add(ViewFinder.findCachedView(convert, R.id.iv_pics_9));
            bindPics(status, list);
            for (MaskImageView iv : (List<MaskImageView>) list) {
                iv.setTag(position);
            }
        } else if (type == 3) {
            LinearLayout layoutLink = (LinearLayout) ViewFinder.findCachedView(
                    convert, R.id.layout_link);
            TextView tvLinkText = (TextView) ViewFinder.findCachedView(convert, R.id.tv_link_text);
            ImageView ivLinkPic = (ImageView) ViewFinder.findCachedView(convert, R.id.iv_link_pic);
            bindLinkShare(status, tvLinkText, ivLinkPic);
            layoutLink.setTag(position);
            LinearLayout layout = (LinearLayout) ViewFinder.findCachedView(
                    convert, R.id.layout_label);
            bindLabels(status, layout);
        }
        return convert;
    }

    /**
     * Inflates a layout only when no recycled view is given. Listeners are attached once at that
     * point and read the position tag that bindStatusItem sets later. A recycled view comes back
     * unchanged.
     */
    View createStatusItem(View convertView, ViewGroup parent,
                                  int type) {
        if (convertView == null) {
            int resId = -1;
            switch (type) {
                case 0:
                    resId = R.layout.talvador_page_sns_home_item_type_normal;
                    break;
                case 1:
                    resId = R.layout.talvador_page_sns_home_item_type_one_pic;
                    break;
                case 2:
                    resId = R.layout.talvador_page_sns_home_item_type_pics;
                    break;
                case 3:
                    resId = R.layout.talvador_page_sns_home_item_type_link;
                    break;
            }
            convertView = LayoutInflater.from(y()).inflate(resId, parent, false);
            LinearLayout layoutContainer = (LinearLayout) ViewFinder.findCachedView(
                    convertView, R.id.layout_container);
            layoutContainer.setOnClickListener(new FriendStatusMenuClickListener(this));
            CircleImageView ivAvatar = (CircleImageView) ViewFinder.findCachedView(
                    convertView, R.id.iv_avatar);
            ivAvatar.setOnClickListener(new FriendStatusLikeClickListener(this));
            Button btnName = (Button) ViewFinder.findCachedView(convertView, R.id.btn_name);
            btnName.setOnClickListener(new FirstActionClickListener(this));
            if (type == 3) {
                View layoutLink = ViewFinder.findCachedView(
                        convertView, R.id.layout_link);
                layoutLink.setOnClickListener(new SecondActionClickListener(this));
            }
            if (type == 1) {
                ImageView ivOnePic = (ImageView) ViewFinder.findCachedView(convertView,
                        R.id.iv_one_pic);
                ivOnePic.setOnClickListener(new ThirdActionClickListener(this));
            }
            if (type == 2) {
                List list = new ArrayList();
                list.add(ViewFinder.findCachedView(convertView, R.id.iv_pics_1));
                list.add(ViewFinder.findCachedView(convertView, R.id.iv_pics_2));
                list.add(ViewFinder.findCachedView(convertView, R.id.iv_pics_3));
                list.add(ViewFinder.findCachedView(convertView, R.id.iv_pics_4));
                list.add(ViewFinder.findCachedView(convertView, R.id.iv_pics_5));
                list.add(ViewFinder.findCachedView(convertView, R.id.iv_pics_6));
                list.add(ViewFinder.findCachedView(convertView, R.id.iv_pics_7));
                list.add(ViewFinder.findCachedView(convertView, R.id.iv_pics_8));
                list.add(ViewFinder.findCachedView(convertView, R.id.iv_pics_9));
                // Each grid cell's listener is given its slot index i, from 0 to 8. previewImages
                // turns that index into a photo index.
                for (int i = 0; i < list.size(); i++) {
                    MaskImageView iv = (MaskImageView) list.get(i);
                    iv.setOnClickListener(new FriendStatusTagIndexClickListener(this, i));
                }
            }
            Button btnDelete = (Button) ViewFinder.findCachedView(convertView, R.id.btn_delete);
            btnDelete.setOnClickListener(new FriendStatusItemClickListener(this));
            ImageButton ibtnLikeOrComment = (ImageButton) ViewFinder.findCachedView(
                    convertView, R.id.ibtn_like_or_comment);
            ibtnLikeOrComment.setOnClickListener(new FriendStatusViewClickListener(this));
            Button btnMoreComment = (Button) ViewFinder.findCachedView(convertView,
                    R.id.btn_more_comment);
            btnMoreComment.setOnClickListener(new FriendStatusPositionClickListener(this));
        }
        return convertView;
    }

    /**
     * The current user's own uid opens MySnsStatusPage; any other uid opens MySnsPostsPage for
     * that uid.
     */
    void openUserOrChat(int uid) {
        if (uid == userInfo.uid) {
            new MySnsStatusPage(y()).a(null, true);
        } else {
            new MySnsPostsPage(y()).setUid(uid).a(null, true);
        }
    }

    void openStatusUser(int position) {
        SNSStatus status = (SNSStatus) statuses.get(position);
        if (status.uid == userInfo.uid) {
            new MySnsStatusPage(y()).a(null, true);
        } else {
            new MySnsPostsPage(y()).setUid(status.uid).a(null, true);
        }
    }

    /**
     * Does nothing when the status has no share_link_url.
     */
    void shareStatusLink(int position) {
        SNSStatus status = (SNSStatus) statuses.get(position);
        String url = status.getContent().optString("share_link_url");
        if (!TextUtils.isEmpty(url)) {
            new BrowserPage(y()).enableShare(true).setUrl(url).a(null, true);
        }
    }

    /**
     * Opens only the first photo, and only when the content exists and photo_urls is present and
     * non-empty.
     */
    void previewPhoto(int position) {
        SNSStatus status = (SNSStatus) statuses.get(position);
        JSONObject jsonObject = status.getContent();
        if (jsonObject != null && !jsonObject.isNull("photo_urls")
                && jsonObject.optJSONArray("photo_urls").length() > 0) {
            ImageViewerActivity.launch(y(), jsonObject.optJSONArray("photo_urls").optString(0));
        }
    }

    /**
     * Copies every URL into a list and opens the viewer at the tapped slot's photo.
     */
    void previewImages(int position, int imgIdx) {
        SNSStatus status = (SNSStatus) statuses.get(position);
        JSONObject jsonObject = status.getContent();
        if (!jsonObject.isNull("photo_urls")) {
            JSONArray urls = jsonObject.optJSONArray("photo_urls");
            final ArrayList<String> photos = new ArrayList();
            for (int i = 0; i < urls.length(); i++) {
                photos.add(urls.optString(i));
            }
            // with four photos the third grid slot is hidden, so later slots map one index back
            if (photos.size() == 4 && (imgIdx == 3 || imgIdx == 4)) {
                // For example, with four photos slot 3 opens photo 2 and slot 4 opens photo 3.
                ImageViewerActivity.launch(y(), photos, imgIdx - 1);
            } else {
                ImageViewerActivity.launch(y(), photos, imgIdx);
            }
        }
    }

    /**
     * The status object is taken when the dialog opens and passed to the confirm listener, so the
     * listener does not depend on the position at confirm time.
     */
    final void confirmDeleteStatus(int position) {
        final SNSStatus status = (SNSStatus) statuses.get(position);
        QuestionAlertPage questionAlertPage = new QuestionAlertPage(this.y());
        questionAlertPage.setContent("确定删除该动态吗？");
        questionAlertPage.setButtonClickListener(new StatusDeleteConfirmListener(this, status));
        questionAlertPage.a(null, false);
    }

    void confirmDeleteComment(final SNSComment comment) {
        QuestionAlertPage questionAlertPage = new QuestionAlertPage(this.y());
        questionAlertPage.setContent("确定删除该评论吗？");
        questionAlertPage.setButtonClickListener(new CommentDeleteConfirmListener(this, comment));
        questionAlertPage.a(null, false);
    }

    /**
     * Reads the row position from the button's tag. It places the comment or thumb-up popup using
     * the button's screen position, shifted 188dp left and 26dp up through the top-left margins.
     */
    void showCommentMenu(View v) {
        SNSStatus status = (SNSStatus) statuses.get((Integer) v.getTag());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(location[0] - DensityUtils.dpToPx(this.y(), 188.0F), location[1] - DensityUtils.dpToPx(this.y(), 26.0F), 0, 0);
        new CommentOrThumbUpPage(this.y()).show(status, params, commentOrThumbUpListener).a(null, false);
    }

    /**
     * Opens the detail page for this status's id and author.
     */
    final void openStatusDetail(int position) {
        SNSStatus status = (SNSStatus) statuses.get(position);
        new SnsOthersStatusDetailPage(this.y()).setStatus(status.statusId, status.uid).a(null, true);
    }

    /**
     * Hides the text view when there is neither text nor a topic. A topic is shown first as a
     * clickable "#name#" span, then a space, then the text with emotions replaced.
     */
    private void bindText(SNSStatus status, TextView tvName) {
        JSONObject jsonObject = status.getContent();
        String content = jsonObject.optString("text");
        if (TextUtils.isEmpty(content) && jsonObject.isNull("topic")) {
            tvName.setVisibility(View.GONE);
        } else {
            if (jsonObject.isNull("topic")) {
                tvName.setText(EmotionManager.getInstance().replaceEmotions(content));
            } else {
                JSONObject jsonObject1 = jsonObject.optJSONObject("topic");
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString ss = new SpannableString("#" + jsonObject1.optString("name") + "#");
                ss.setSpan(new TopicLinkSpan(this, jsonObject1), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(ss).append(" ").append(EmotionManager.getInstance().replaceEmotions(content));
                tvName.setText(builder);
                tvName.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // long texts collapse to a single highlighted line
            if (content.length() < 180) {
                tvName.setSingleLine(false);
                tvName.setMaxLines(10);
                tvName.setVisibility(View.VISIBLE);
                tvName.setPadding(0, 0, 0, 0);
                tvName.setBackgroundResource(0);
            } else {
                tvName.setSingleLine(true);
                tvName.setMaxLines(1);
                tvName.setVisibility(View.VISIBLE);
                int padTopBot = DensityUtils.dpToPx(this.y(), 8.0F);
                int padLeRi = DensityUtils.dpToPx(this.y(), 10.0F);
                tvName.setPadding(padLeRi, padTopBot, padLeRi, padTopBot);
                tvName.setBackgroundColor(this.A().getColor(R.color.color_ebe));
            }
        }
    }

    /**
     * A non-empty desc shows the address and hides the distance. Otherwise the distance view is
     * shown, but its text is set only when the page has a non-zero longitude and latitude.
     */
    private void bindLocation(JSONObject jsonObject, TextView tvAddress, TextView tvDistance) {
        if (jsonObject != null) {
            if (!TextUtils.isEmpty(jsonObject.optString("desc"))) {
                tvAddress.setText(jsonObject.optString("desc"));
                tvAddress.setVisibility(View.VISIBLE);
                tvDistance.setVisibility(View.GONE);
            } else {
                tvAddress.setVisibility(View.GONE);
                tvDistance.setVisibility(View.VISIBLE);
                if (longitude != 0 && latitude != 0) {
                    double distance = com.tencent.b.a.f.a(jsonObject.optDouble("latitude"),
                            jsonObject.optDouble("longitude"), latitude, longitude);
                    // The value is divided by 1000, rounded to one decimal with rounding mode 4
                    // (ROUND_HALF_UP) and given a "km" suffix. For example, 2345 gives 2.345 and
                    // then "2.3km".
                    BigDecimal decimal = new BigDecimal(distance / 1000);
                    decimal = decimal.setScale(1, 4);
                    tvDistance.setText(decimal.doubleValue() + "km");
                }
            }
        } else {
            tvAddress.setVisibility(View.GONE);
            tvDistance.setVisibility(View.GONE);
        }
    }

    /**
     * With no likes and no comments the whole section and the more button are hidden. Otherwise
     * each part is shown only when it has items, and the divider only when both have items. The
     * more button appears from four comments on, because bindComments shows three.
     */
    private void bindLikeCommentLayout(SNSStatus status, LinearLayout layoutLikeAndComment, RelativeLayout layoutLike,
                                       View viewDivider, LinearLayout layoutComment, Button btnMoreComment) {
        List likes = status.getThumbUps();
        List comments = status.getComments();
        if (likes.size() == 0 && comments.size() == 0) {
            layoutLikeAndComment.setVisibility(View.GONE);
            btnMoreComment.setVisibility(View.GONE);
        } else {
            layoutLikeAndComment.setVisibility(View.VISIBLE);
            layoutLike.setVisibility(likes.size() > 0 ? View.VISIBLE : View.GONE);
            layoutComment.setVisibility(comments.size() > 0 ? View.VISIBLE : View.GONE);
            btnMoreComment.setVisibility(comments.size() < 4 ? View.GONE : View.VISIBLE);
            viewDivider.setVisibility((comments.size() > 0 && likes.size() > 0) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds five leading spaces followed by "name, " for each liker. Each name gets a clickable
     * span that stops before its comma. The final ", " is then cut off, so likers Ann and Bo give
     * "     Ann, Bo". With no likes the view is left as it was and its section is hidden by
     * bindLikeCommentLayout.
     */
    private void bindThumbUps(SNSStatus status, TextView tvLike) {
        List<SNSThumbUp> likes = status.getThumbUps();
        if (likes.size() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder("     ");
            for (int i = 0; i < likes.size(); i++) {
                SNSThumbUp like = likes.get(i);
                String content = TextUtils.isEmpty(like.nickname) ? "" + like.uid : like.nickname;
                content = content + ", ";
                SpannableString ss = new SpannableString(content);
                ss.setSpan(new ThumbUpUserSpan(this, like), 0, content.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(ss);
            }
            builder.delete(builder.length() - 2, builder.length());
            tvLike.setText(builder);
            tvLike.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Old rows are cleared only when there are comments. With none, the layout keeps its children
     * but bindLikeCommentLayout hides it.
     */
    private void bindComments(int position, LinearLayout layoutComment) {
        SNSStatus status = (SNSStatus) statuses.get(position);
        List<SNSComment> comments = status.getComments();
        if (comments.size() > 0) {
            layoutComment.removeAllViews();
            for (int i = 0; i < comments.size(); i++) {
                LinearLayout layout = new LinearLayout(this.y());
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setBackgroundResource(R.drawable.talvador_hyperlink_background_selector);
                layout.setClickable(true);
                SpannableTextView spannableTextView = new SpannableTextView(this.y());
                spannableTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                spannableTextView.setMovementMethod(LinkMovementMethod.getInstance());
                spannableTextView.setTextColor(this.A().getColor(R.color.color_35));
                spannableTextView.setHighlightColor(this.A().getColor(R.color.color_bcb));
                spannableTextView.setLinkTextColor(this.A().getColorStateList(R.color.talvador_hyperlink_selector));
                final SNSComment comment = comments.get(i);
                // A tap on a comment row goes to CommentClickListener with both the comment and
                // its status.
                layout.setOnClickListener(new CommentClickListener(this, comment, status));
                String content = comment.getContent();
                String user = TextUtils.isEmpty(comment.nickname) ? "" + comment.uid : comment.nickname;
                SpannableStringBuilder builder = null;
                String replyUser = "";
                if (comment.replyToUid > 0) {
                    replyUser = TextUtils.isEmpty(comment.replyToNickname) ? "" + comment.replyToUid : comment.replyToNickname;
                    // A reply reads "user回复replyUser: content". Without a reply target it reads
                    // "user: content".
                    builder = new SpannableStringBuilder(user + "回复" + replyUser + ": " + content);
                } else {
                    builder = new SpannableStringBuilder(user + ": " + content);
                }
                builder.setSpan(new CommentUserSpan(this, comment), 0, user.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (comment.replyToUid > 0) {
                    // The reply span starts after the two-character 回复. For example, user "Ann"
                    // and reply target "Bo" give a span from 5 to 7.
                    builder.setSpan(new ReplyUserSpan(this, comment), user.length() + 2, user.length() + 2 + replyUser.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                spannableTextView.setText(EmotionManager.getInstance().replaceEmotions(builder));
                layout.addView(spannableTextView);
                layoutComment.addView(layout);
                // only the first three comments are shown in the list
                if (layoutComment.getChildCount() > 2) {
                    return;
                }
            }
        }
    }

    /**
     * Rebuilds one action button per label, each wired to HotStrategyClickListener with that
     * label's JSON. With no labels the row is hidden.
     */
    private void bindLabels(SNSStatus status, LinearLayout layout) {
        JSONArray allLabels = status.getContent().optJSONArray("labels");
        if (allLabels != null && allLabels.length() > 0) {
            layout.removeAllViews();
            for (int i = 0; i < allLabels.length(); i++) {
                JSONObject jsonObject = allLabels.optJSONObject(i);
                TextView tv = SNSBizManager.createActionButton(y());
                tv.setText(jsonObject.optString("label_name"));
                tv.setOnClickListener(new HotStrategyClickListener(this, jsonObject));
                layout.addView(tv);
            }
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads only the first photo URL. A missing or empty array leaves the image view as it was.
     */
    private void bindOnePic(SNSStatus status, ImageView imageView) {
        JSONArray urls = status.getContent().optJSONArray("photo_urls");
        if (urls != null && urls.length() > 0) {
            AppHelper.loadBigImage(imageView, urls.optString(0), R.drawable.ic_no_pic);
        }
    }

    /**
     * i walks the nine slots and j the photos, and j advances only when a slot is filled. With
     * four photos, slots 0 and 1 get photos 0 and 1, slot 2 is hidden, slots 3 and 4 get photos 2
     * and 3, and slots 5 to 8 are hidden. A null array leaves every slot's visibility unchanged.
     */
    private void bindPics(SNSStatus status, List imgViews) {
        JSONArray urls = status.getContent().optJSONArray("photo_urls");
        if (urls != null) {
            int j = 0;
            for (int i = 0; i < imgViews.size(); i++) {
                if (j < urls.length()) {
                    // four photos are laid out as a 2x2 grid by skipping the third slot
                    if (urls.length() == 4 && i == 2) {
                        ((MaskImageView) imgViews.get(i)).setVisibility(View.GONE);
                    } else {
                        ((MaskImageView) imgViews.get(i)).setVisibility(View.VISIBLE);
                        AppHelper.loadBigImage((ImageView) imgViews.get(i), urls.optString(j), R.drawable.ic_no_pic);
                        j++;
                    }
                } else {
                    ((MaskImageView) imgViews.get(i)).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The link text is always set. The logo image is hidden when share_link_logo is empty;
     * otherwise it is loaded through the image cache.
     */
    private void bindLinkShare(SNSStatus status, TextView tvLinkText, ImageView ivLinkPic) {
        JSONObject shareJsonObject = status.getContent();
        tvLinkText.setText(shareJsonObject.optString("share_link_text"));
        if (TextUtils.isEmpty(shareJsonObject.optString("share_link_logo"))) {
            ivLinkPic.setVisibility(View.GONE);
        } else {
            ivLinkPic.setVisibility(View.VISIBLE);
            ImageCacheManager.display(ivLinkPic, shareJsonObject.optString("share_link_logo"),
                    R.drawable.ic_no_pic);
        }
    }

    /**
     * Receives results from the comment or thumb-up popup opened by showCommentMenu. Adding or
     * removing a thumb-up changes the status's thumb-up list in place and redraws the list, with
     * no reload. A comment opens the status's detail page instead.
     */
    static class OnComOrThuListener implements CommentOrThumbUpPage.OnCommentOrThumbUpListener {

        final SnsFriendStatusPage page;

        OnComOrThuListener(SnsFriendStatusPage page) {
            this.page = page;
        }

        @Override
        public void onComment(SNSStatus snsStatus, SNSComment comment) {
            new SnsOthersStatusDetailPage(page.y()).setStatus(snsStatus.statusId,
                    snsStatus.uid).a(null, true);

        }

        @Override
        public void onThumbUp(SNSStatus snsStatus, SNSThumbUp thumbUp) {
            snsStatus.getThumbUps().add(thumbUp);
            page.adapter.notifyDataSetChanged();
        }

        @Override
        public void onUnThumbUp(SNSStatus snsStatus, SNSThumbUp thumbUp) {
            snsStatus.getThumbUps().remove(thumbUp);
            page.adapter.notifyDataSetChanged();
        }

    }
}
