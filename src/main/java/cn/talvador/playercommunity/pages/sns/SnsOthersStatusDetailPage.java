package cn.talvador.playercommunity.pages.sns;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.CommonInnerPageContainer;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.common.util.LocationUtils;
import cn.talvador.playercommunity.common.util.PageNavigator;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.util.JsonUtils;
import cn.talvador.playercommunity.legacy.pages.chat.menu.EmotionPage;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;
import cn.talvador.playercommunity.lib.ui.GridViewInScrollView;
import cn.talvador.playercommunity.lib.ui.InterceptBackKeyEditText;
import cn.talvador.playercommunity.lib.ui.KeyboardAwareLayout;
import cn.talvador.playercommunity.pages.common.BrowserPage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InnerPageContainerLayoutResId;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONArray;
import org.json.JSONObject;

@InnerPageContainerLayoutResId(a = R.id.layout_bottom)
@InsertPageLayout(a = R.layout.talvador_page_others_status_detail, b = R.id.container)
public class SnsOthersStatusDetailPage extends CommonInnerPageContainer implements View.OnClickListener,
        SnsOthersStatusCommentOrThumbUpPage.OnCommentOrThumbUpListener {
    private EmotionPage emotionPanel;
    private OnKeyboardChangeListener keyboardListener;

    @InjectView(a = R.id.lv_comment_list)
    ListView commentList;
    @InjectView(a = R.id.ed_content)
    InterceptBackKeyEditText contentEdit;
    @InjectView(a = R.id.btn_send, b = View.OnClickListener.class)
    Button sendButton;
    @InjectView(a = R.id.ibt_emotion, b = View.OnClickListener.class)
    ImageButton emotionButton;
    @InjectView(a = R.id.layout_keyboard_aware)
    private KeyboardAwareLayout keyboardLayout;
    @InjectView(a = R.id.layout_bottom)
    View bottomLayout;

    JSONObject statusJson;
    JSONObject replyTarget;

    long statusId;
    int authorUid;
    // 键盘弹出时为true, 通过表情按钮切换时为false
    boolean keyboardShown;


    @InjectView(a = R.id.iv_avatar, b = View.OnClickListener.class, d = true)
    ImageView avatarView;
    @InjectView(a = R.id.btn_name, b = View.OnClickListener.class, d = true)
    Button nameButton;
    @InjectView(a = R.id.tv_distance, d = true)
    private TextView distanceText;
    @InjectView(a = R.id.iv_level_five_star, d = true)
    private ImageView levelStarView;
    @InjectView(a = R.id.tv_address, d = true)
    private TextView addressText;
    @InjectView(a = R.id.view_empty_view, d = true)
    private View emptyView;
    @InjectView(a = R.id.btn_delete, b = View.OnClickListener.class, d = true)
    private Button deleteButton;
    @InjectView(a = R.id.tv_share_a_link, d = true)
    private TextView linkTitleText;
    @InjectView(a = R.id.tv_content, d = true)
    private TextView contentText;
    @InjectView(a = R.id.iv_link_pic, d = true)
    private ImageView linkImage;
    @InjectView(a = R.id.tv_link_text, d = true)
    private TextView linkText;
    @InjectView(a = R.id.layout_link, d = true)
    private View linkLayout;
    @InjectView(a = R.id.layout_label, d = true)
    private LinearLayout labelLayout;
    @InjectView(a = R.id.gv_pics, d = true)
    private GridViewInScrollView picGrid;
    @InjectView(a = R.id.iv_one_pic, d = true)
    private ImageView onePicView;
    @InjectView(a = R.id.tv_time, d = true)
    private TextView timeText;
    @InjectView(a = R.id.layout_like, d = true)
    private View likeLayout;
    @InjectView(a = R.id.tv_like, d = true)
    private TextView likeText;
    @InjectView(a = R.id.iv_triangle, d = true)
    private ImageView triangleView;
    @InjectView(a = R.id.view_divider, d = true)
    private View dividerView;
    @InjectView(a = R.id.layout_footer, d = true)
    private View footerLayout;

    UserInfo currentUser;


    // 评论列表数据
    private List commentItems;
    // 评论列表适配器
    CommentListAdapter commentAdapter;
    // 图片地址列表
    private List favorItems;
    PicGridAdapter favorAdapter;

    @ListenerDefs(a = {@SetListeners(a = R.id.ibtn_like_or_comment, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.btn_delete, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_link, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.btn_back_blue, b = View.OnClickListener.class)})
    public SnsOthersStatusDetailPage(PageActivity activity) {
        super(activity);

        // The loading state shows until the status has arrived.
        showLoading();
        setTitleText("详情");
        setLeftButtonVisibility(View.VISIBLE);

        currentUser = TalvadorApplication.getInstance().getUserInfo();
        this.commentItems = new ArrayList<>();
        this.commentAdapter = new CommentListAdapter(this, y(), commentItems);

        this.favorItems = new ArrayList<>();
        this.favorAdapter = new PicGridAdapter(y(), favorItems);

        commentList.setHeaderDividersEnabled(false);
        commentList.setVerticalScrollBarEnabled(false);
        commentList.setFooterDividersEnabled(false);
        commentList.setOnTouchListener(new InputDismissTouchListener(this));

        setupListeners();

        // The send button starts unclickable and styled as unsendable; postComment still checks
        // for non-blank text on its own.
        sendButton.setClickable(false);
        sendButton.setTextColor(A().getColor(R.color.color_0a));
        sendButton.setBackgroundResource(R.drawable.talvador_bg_btn_unsendable);
    }

    // 设置各种监听器
    private void setupListeners() {
        // 隐藏底部界面
        bottomLayout.setVisibility(View.GONE);

        // 在底部面板中加入表情面板
        emotionPanel = new EmotionPage(this);
        // The emotion panel is attached before its height is set, because setKeyboardHeight
        // resizes that same container.
        a(emotionPanel, null);

        setKeyboardHeight(KeyboardUtils.getPanelWidth(y()));
        emotionPanel.bindEditText(contentEdit);
        emotionPanel.setEmotionMenuVisibility(View.GONE);

        // 设置键盘状态改变的监听器,
        // 当输入法键盘被收起后,我们需要隐藏整个底部界面,
        // 当输入法键盘弹出后,我们需要显示底部界面
        keyboardListener = new OnKeyboardChangeListener(this);
        keyboardLayout.setOnKeyboardStateChangeListener(keyboardListener);

        // 输入框的返回键处理和输入内容监听
        contentEdit.setOnBackPressed(new InputBackHandler(this));
        contentEdit.addTextChangedListener(new CommentTextWatcher(this));
    }

    private void setKeyboardHeight(int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) s().getLayoutParams();
        // Layout is requested only when the height actually changes, which avoids a relayout pass
        // on every call.
        if (layoutParams.height != height) {
            layoutParams.height = height;
            s().requestLayout();
        }
    }

    private void toggleEmotionPanel() {
        // 根据底部面板是否可见来切换键盘或者显示面板
        if (s().getVisibility() == View.VISIBLE) {
            keyboardShown = false;
            KeyboardUtils.toggleKeyboard(y());
        } else {
            s().setVisibility(View.VISIBLE);
        }

        // 切换表情按钮的选中状态
        emotionButton.setSelected(!emotionButton.isSelected());
    }

    final void hideInputPanel() {
        // 在隐藏输入面板的时候,也隐藏整个底部
        KeyboardUtils.hideKeyboardFromView(contentEdit);
        emotionButton.setSelected(false);
        // The reply target is reset only when the box is empty, so an unsent draft keeps the
        // comment it answers.
        if (TextUtils.isEmpty(contentEdit.getText())) {
            contentEdit.setText("");
            contentEdit.setHint("评论");
            replyTarget = null;
        }
        bottomLayout.setVisibility(View.GONE);
    }

    public SnsOthersStatusDetailPage setStatus(long statusId, int authorUid) {
        this.statusId = statusId;
        this.authorUid = authorUid;
        return this;
    }

    @Override
    public void a(Object param) {
        // Header and footer views are added each time the page is shown.
        View listHeaderView = g(R.layout.talvador_page_status_detail_comment_list_header);
        View listFooterView = g(R.layout.talvador_page_status_detail_comment_list_footer);
        commentList.addHeaderView(listHeaderView);
        commentList.addFooterView(listFooterView);

        // 列表底部的空白占位部分
        View footerView = new View(y());
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                ListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(y(), 12)));
        footerView.setBackgroundColor(A().getColor(R.color.color_fff));
        // The 12dp spacer is added with isSelectable false, so taps on it do nothing.
        commentList.addFooterView(footerView, null, false);

        loadComments();
    }

    private void loadComments() {
        ApiEndpoints.fetchStatus(authorUid, statusId, true, new StatusDetailLoadListener(this));
    }

    final void bindStatus() {
        // This requests the author's info through a separate call, while the rest of this method
        // fills views straight from statusJson.
        ApiEndpoints.fetchUserBasicInfo(statusJson.optInt("uid"), false, true, new UserInfoLoadListener(this));

        timeText.setText(ZodiacDateUtil.getTimeAgo(statusJson.optLong("create_time")));

        // Only the status's own author can see the delete button.
        deleteButton.setVisibility(statusJson.optInt("uid") == currentUser.uid ? View.VISIBLE : View.GONE);

        String text = statusJson.optString("text");
        // 有一些条目可能没有主题也没有内容,
        if (TextUtils.isEmpty(text) && statusJson.isNull("topic")) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);

            if (!statusJson.isNull("topic")) {
                JSONObject topicJson = statusJson.optJSONObject("topic");
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // The topic is rendered as "#name# " ahead of the text, and only the "#name#" part
                // is clickable.
                SpannableString topic = new SpannableString("#" + topicJson.optString("name") + "#");
                topic.setSpan(new TopicLinkSpan2(this, topicJson), 0, topic.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(topic).append(" ").append(EmotionManager.getInstance().replaceEmotions(text));

                contentText.setText(ssb);
                // LinkMovementMethod is required here, because without it the topic span never
                // receives clicks.
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                contentText.setText(EmotionManager.getInstance().replaceEmotions(text));
            }
        }
        if (statusJson.optInt("user_level") == 5) {
            levelStarView.setVisibility(View.VISIBLE);
        } else {
            levelStarView.setVisibility(View.GONE);
        }

        JSONObject location = statusJson.optJSONObject("location");
        if (location != null) {
            // A non-empty place description takes priority, and the distance is hidden.
            if (!TextUtils.isEmpty(location.optString("desc"))) {
                addressText.setText(location.optString("desc"));
                addressText.setVisibility(View.VISIBLE);
                distanceText.setVisibility(View.GONE);
            } else {
                addressText.setVisibility(View.GONE);
                distanceText.setVisibility(View.VISIBLE);
                String locationStr = LocationUtils.getLocation(y());
                // The distance is computed only when a stored device location exists; otherwise
                // the distance view is shown with whatever text it already had.
                if (!TextUtils.isEmpty(locationStr)) {
                    // The stored location is '#'-separated and needs at least three fields: field
                    // 2 is passed alongside latitude and field 1 alongside longitude.
                    String[] split = locationStr.split("#");
                    double v = com.tencent.b.a.f.a(location.optDouble("latitude"), location.optDouble("longitude"),
                            Double.valueOf(split[2]), Double.valueOf(split[1]));
                    // The raw value is divided by 1000 and rounded half-up to two decimals, so
                    // 1234.5 becomes 1.23 and is shown as "1.23km".
                    v = v / 1000;
                    BigDecimal bigDecimal = new BigDecimal(v);
                    double doubleVal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    distanceText.setText(doubleVal + "km");
                }
            }
        } else {
            addressText.setVisibility(View.GONE);
            distanceText.setVisibility(View.GONE);
        }

        // Type 1 carries photos and type 2 carries a shared link. Any other type leaves the photo
        // and link views untouched.
        if (statusJson.optInt("status_type") == 1) {
            linkTitleText.setVisibility(View.GONE);
            linkLayout.setVisibility(View.GONE);

            JSONArray photoUrls = statusJson.optJSONArray("photo_urls");
            if (photoUrls != null && photoUrls.length() > 0) {
                // A single photo gets the large image view; two or more go into the grid.
                if (photoUrls.length() == 1) {
                    onePicView.setVisibility(View.VISIBLE);
                    picGrid.setVisibility(View.GONE);
                    onePicView.setOnClickListener(new FirstImageClickListener(this, photoUrls));
                    AppHelper.loadBigImage(onePicView, photoUrls.optString(0), R.drawable.ic_no_pic, true);
                } else {
                    onePicView.setVisibility(View.GONE);
                    picGrid.setVisibility(View.VISIBLE);

                    // Four photos form a 2×2 grid, and every other count uses three columns.
                    if (photoUrls.length() == 4) {
                        picGrid.setNumColumns(2);
                    } else {
                        picGrid.setNumColumns(3);
                    }

                    picGrid.setAdapter(favorAdapter);
                    picGrid.setOnItemClickListener(new GalleryItemClickListener(this));

                    // The list is rebuilt from scratch so that re-binding never duplicates URLs.
                    favorItems.clear();
                    for (int i = 0; i < photoUrls.length(); i++) {
                        String favor = photoUrls.optString(i);
                        favorItems.add(favor);
                    }
                    favorAdapter.notifyDataSetChanged();
                }
            } else {
                picGrid.setVisibility(View.GONE);
                onePicView.setVisibility(View.GONE);
            }
        } else if (statusJson.optInt("status_type") == 2) {
            linkTitleText.setVisibility(View.VISIBLE);
            linkLayout.setVisibility(View.VISIBLE);
            picGrid.setVisibility(View.GONE);
            onePicView.setVisibility(View.GONE);

            String shareLogo = statusJson.optString("share_link_logo");
            if (!TextUtils.isEmpty(shareLogo)) {
                linkImage.setVisibility(View.VISIBLE);
                ImageCacheManager.display(linkImage, shareLogo);
            } else {
                linkImage.setVisibility(View.GONE);
            }
            String shareText = statusJson.optString("share_link_text");
            if (!TextUtils.isEmpty(shareText)) {
                linkText.setVisibility(View.VISIBLE);
                linkText.setText(shareText);
            } else {
                linkText.setVisibility(View.GONE);
            }

            bindLabels(statusJson, labelLayout);
        }

        bindFavors();
    }

    private void bindLabels(JSONObject item, LinearLayout labelLayout) {
        JSONArray labels = item.optJSONArray("labels");
        if (labels != null && labels.length() > 0) {
            // Old labels are removed only when new ones exist; with no labels the layout is simply
            // hidden.
            labelLayout.removeAllViews();

            for (int i = 0; i < labels.length(); i++) {
                JSONObject label = labels.optJSONObject(i);
                TextView btn = SNSBizManager.createActionButton(y());
                btn.setText(label.optString("label_name"));
                btn.setOnClickListener(new HotStrategyClickListener3(this, label));
                labelLayout.addView(btn);
            }

            labelLayout.setVisibility(View.VISIBLE);
        } else {
            labelLayout.setVisibility(View.GONE);
        }
    }

    final void bindComments() {
        // This replaces the list contents; a missing "comment" array leaves the list empty.
        commentItems.clear();
        JSONArray comment = statusJson.optJSONArray("comment");
        if (comment != null) {
            for (int i = 0; i < comment.length(); i++) {
                JSONObject favor = comment.optJSONObject(i);
                commentItems.add(favor);
            }
        }
    }

    @Override
    public void onComment(JSONObject data) {
        bottomLayout.setVisibility(View.VISIBLE);
        contentEdit.requestFocus();
        emotionButton.setSelected(false);
        KeyboardUtils.showKeyboard(contentEdit);
    }

    @Override
    public void onThumbUp(JSONObject comment, JSONObject data) {
        if (statusJson != null) {
            // This mutates statusJson in place, then re-renders likes and footer from it.
            statusJson.optJSONArray("favor").put(data);

            ApiEndpoints.post(ApiEndpoints.statusGet, statusJson, authorUid, statusId);
            bindFavors();
            updateFooterVisibility();
        }
    }

    @Override
    public void onUnThumbUp(JSONObject list, JSONObject data) {
        if (list == null) {
            return;
        }

        JSONArray favor = list.optJSONArray("favor");
        int r = -1;
        // Only the current user's first entry is targeted. If none matches, r stays -1 and the
        // removal result decides whether anything re-renders.
        for (int i = 0; i < favor.length(); i++) {
            if (currentUser.uid == favor.optJSONObject(i).optInt("author_id")) {
                r = i;
                break;
            }
        }

        Object removedFavor = JsonUtils.removeFromArray(favor, r);
        if (removedFavor != null) {
            ApiEndpoints.post(ApiEndpoints.statusGet, list, authorUid, statusId);
            bindFavors();
            updateFooterVisibility();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
            case R.id.btn_name:
                openUserPage(authorUid);
                break;

            case R.id.ibtn_like_or_comment:
                int[] pos = new int[2];
                view.getLocationOnScreen(pos);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The pop-up is placed 196dp left of and 32dp above the button's on-screen
                // position.
                layoutParams.setMargins(pos[0] - DensityUtils.dpToPx(y(), 196), pos[1] - DensityUtils.dpToPx(y(), 32), 0, 0);
                new SnsOthersStatusCommentOrThumbUpPage(y()).bind(statusJson, layoutParams, this).a(null, false);
                break;

            case R.id.ibt_emotion:
                toggleEmotionPanel();
                break;

            case R.id.btn_send:
                postComment();
                break;
            case R.id.btn_delete:
                new QuestionAlertPage(y())
                        .setContent("确定删除该动态吗？")
                        .setButtonClickListener(new DeleteStatusDialogListener(this))
                        .a(null, false);
                break;
            case R.id.layout_link:
                // The browser opens only for a non-empty URL; otherwise the tap is ignored.
                String shareLinkUrl = statusJson.optString("share_link_url");
                if (!TextUtils.isEmpty(shareLinkUrl)) {
                    new BrowserPage(y())
                            .enableShare(true)
                            .setUrl(shareLinkUrl)
                            .a((Object) null, true);
                }
                break;
        }
    }

    final void deleteStatus() {
        try {
            // The loading indicator is shown before the request is built; a failure while building
            // it is only printed.
            LoadingPage.show(y());
            JSONObject param = new JSONObject();
            param.put("uid", currentUser.uid);
            param.put("status_id", statusId);
            ApiClient.sendRequest("/whmp/status.delete", param.toString(), true, new DeleteStatusCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postComment() {
        // Both a loaded status and non-blank trimmed text are required; otherwise the tap does
        // nothing.
        if (statusJson != null && !TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            try {
                JSONObject param = new JSONObject();
                param.put("uid", currentUser.uid);
                param.put("obj_id", statusJson.optLong("status_id"));
                param.put("obj_type", 1);
                param.put("obj_author_id", statusJson.optInt("uid"));
                param.put("content", contentEdit.getText().toString().trim());
                // parent_id is sent only when answering a specific comment; without it the comment
                // goes on the status itself.
                if (replyTarget != null) {
                    param.put("parent_id", replyTarget.optLong("id"));
                }
                AppHelper.showLoading(y(), "");
                ApiClient.sendRequest("/whmp/comment.post", param.toString(), true,
                        new PublishCommentCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindFavors() {
        // This requires a "favor" array in statusJson. With an empty array likeText keeps its
        // previous contents.
        JSONArray favor = statusJson.optJSONArray("favor");
        if (favor.length() > 0) {
            // The five leading spaces leave room at the start of the line.
            SpannableStringBuilder ssb = new SpannableStringBuilder("     ");
            for (int i = 0; i < favor.length(); i++) {
                int likeUserId = favor.optJSONObject(i).optInt("author_id");
                // 点过赞的用户的昵称
                String likeUserNick = TextUtils.isEmpty(favor.optJSONObject(i).optString("author_nickname")) ? "" + likeUserId
                        : favor.optJSONObject(i).optString("author_nickname");
                String nickname = likeUserNick + ", ";

                SpannableString likeUserClick = new SpannableString(nickname);
                // The span covers the name but not the trailing ", ", so only the name is
                // clickable.
                likeUserClick.setSpan(new UserNameClickSpan(this, likeUserId), 0, nickname.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append(likeUserClick);
            }
            if (ssb != null) {
                // The last ", " is dropped: for nicknames A and B the result is "     A, B".
                ssb.delete(ssb.length() - 2, ssb.length());
                likeText.setText(ssb);
                likeText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    final void updateFooterVisibility() {
        // 检查点赞和评论是否为空
        boolean isFavorEmpty;
        boolean isCommentEmpty;
        // A missing status counts as having neither likes nor comments.
        if (statusJson != null) {
            isFavorEmpty = statusJson.optJSONArray("favor") == null || statusJson.optJSONArray("favor").length() <= 0;
            isCommentEmpty = statusJson.optJSONArray("comment") == null || statusJson.optJSONArray("comment").length() <= 0;
        } else {
            isFavorEmpty = true;
            isCommentEmpty = true;
        }

        // 根据不同的情形设置footer的可见性
        if (isFavorEmpty && isCommentEmpty) {
            likeLayout.setVisibility(View.GONE);
            triangleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);

        } else if (!isFavorEmpty && isCommentEmpty) {
            likeLayout.setVisibility(View.VISIBLE);
            triangleView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);

        } else if (isFavorEmpty && !isCommentEmpty) {
            likeLayout.setVisibility(View.GONE);
            triangleView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            footerLayout.setVisibility(View.VISIBLE);

        } else if (!isFavorEmpty && !isCommentEmpty) {
            likeLayout.setVisibility(View.VISIBLE);
            triangleView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
        }
    }

    public void openUserPage(int uid) {
        // The user's own id opens their own status page; any other id opens that user's posts.
        if (uid == currentUser.uid) {
            PageNavigator.open(this.v(), new MySnsStatusPage(y()), false);
        } else {
            PageNavigator.open(this.v(), new MySnsPostsPage(y()).setUid(uid), true);
        }
    }

    @Override
    protected boolean onRetryClick() {
        showLoading();
        loadComments();
        return true;
    }

    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();
        // The keyboard is hidden after the default left-button handling has run.
        KeyboardUtils.hideKeyboard(y(), contentEdit.getWindowToken());
    }

}
