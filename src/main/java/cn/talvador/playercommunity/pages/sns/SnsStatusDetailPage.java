package cn.talvador.playercommunity.pages.sns;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.CommonInnerPageContainer;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.common.util.LocationUtils;
import cn.talvador.playercommunity.common.util.PageNavigator;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pages.chat.menu.EmotionPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;
import cn.talvador.playercommunity.lib.ui.GridViewInScrollView;
import cn.talvador.playercommunity.lib.ui.KeyboardAwareLayout;
import cn.talvador.playercommunity.pages.common.BrowserPage;
import cn.talvador.playercommunity.pojo.SNSComment;
import cn.talvador.playercommunity.pojo.SNSStatus;
import cn.talvador.playercommunity.pojo.SNSThumbUp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InnerPageContainerLayoutResId;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.ListenerMarker;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detail page for one status, with its thumb-ups, comments and a bottom input bar. setStatus must
 * be called before the page is bound, because showContentDirectly, refreshComments and
 * bindThumbUps read status without a null check.
 */
@InsertPageLayout(a = R.layout.talvador_page_status_detail, b = R.id.container)
@InnerPageContainerLayoutResId(a = R.id.layout_bottom)
public class SnsStatusDetailPage extends CommonInnerPageContainer implements
        View.OnClickListener, KeyboardAwareLayout.OnKeyboardStateChangeListener, CommentOrThumbUpPage.OnCommentOrThumbUpListener {

    SNSStatus status;

    SNSComment replyComment;

    View anchorView;

    @InjectView(a = R.id.layout_container)
    private KeyboardAwareLayout keyboardLayout;

    @InjectView(a = R.id.lv_comment_list)
    ListView commentListView;

    @InjectView(a = R.id.et_content, b = TextWatcher.class, c = MyTextWatcher.class)
    EditText contentEditText;

    @InjectView(a = R.id.bt_send, b = View.OnClickListener.class)
    Button sendButton;

    @InjectView(a = R.id.ib_emotion, b = View.OnClickListener.class)
    private ImageView emotionIcon;

    @InjectView(a = R.id.layout_bottom)
    private View bottomLayout;

    @InjectView(a = R.id.view_empty_view, d = true)
    private View emptyView;

    @InjectView(a = R.id.tv_like, d = true)
    private TextView likeTextView;

    @InjectView(a = R.id.layout_footer, d = true)
    private View footerLayout;

    @InjectView(a = R.id.iv_avatar, b = View.OnClickListener.class, d = true)
    private ImageView avatarImage;

    @InjectView(a = R.id.btn_name, b = View.OnClickListener.class, d = true)
    private Button nameButton;

    @InjectView(a = R.id.tv_distance, d = true)
    private TextView distanceText;

    @InjectView(a = R.id.iv_level_five_star, d = true)
    private ImageView levelStarImage;

    @InjectView(a = R.id.tv_address, d = true)
    private TextView addressText;

    @InjectView(a = R.id.tv_share_a_link, d = true)
    private TextView shareLinkTitleText;

    @InjectView(a = R.id.tv_content, d = true)
    private TextView contentText;

    @InjectView(a = R.id.btn_delete, b = View.OnClickListener.class, d = true)
    private Button deleteButton;

    @InjectView(a = R.id.iv_link_pic, d = true)
    private ImageView linkPicImage;

    @InjectView(a = R.id.tv_link_text, d = true)
    private TextView linkText;

    @InjectView(a = R.id.layout_link, d = true)
    private View linkLayout;

    @InjectView(a = R.id.layout_label, d = true)
    private LinearLayout labelLayout;

    @InjectView(a = R.id.gv_pics, d = true)
    private GridViewInScrollView picsGridView;

    @InjectView(a = R.id.iv_one_pic, d = true)
    private ImageView onePicImage;

    @InjectView(a = R.id.tv_time, d = true)
    private TextView timeText;

    @InjectView(a = R.id.layout_like, d = true)
    private View likeLayout;

    @InjectView(a = R.id.iv_triangle, d = true)
    private ImageView triangleImage;

    @InjectView(a = R.id.view_divider, d = true)
    private View dividerView;

    int replyIndex = -1;

    private boolean keyboardShown = false;

    boolean inputEmpty = true;

    UserInfo currentUser;

    private int keyboardHeight;

    EmotionPage inputHelper;

    private List commentItems;
    CommentListAdapter2 commentAdapter;

    private List picUrls;
    PicGridAdapter picAdapter;

    @ListenerDefs(
            a = {@SetListeners(a = R.id.ibtn_like_or_comment, b = View.OnClickListener.class, d = true), @SetListeners(a = R.id.ibtn_back, b = View.OnClickListener.class), @SetListeners(a = R.id.layout_link, b = View.OnClickListener.class, d = true), @SetListeners(a = R.id.layout_container, b = View.OnTouchListener.class, c = MyOnTouchListener.class)}
    )
    public SnsStatusDetailPage(PageActivity activity) {
        super(activity);
        showLoading();
        currentUser = TalvadorApplication.getInstance().getUserInfo();
        bottomLayout.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setTitleText("\u8be6\u60c5");
        keyboardHeight = KeyboardUtils.getPanelWidth(y());
        keyboardLayout.setOnKeyboardStateChangeListener(this);
        inputHelper = new EmotionPage(this);
        a(inputHelper, null);
        inputHelper.bindEditText(contentEditText);
        inputHelper.setEmotionMenuVisibility(View.GONE);
        s().setVisibility(View.GONE);
        contentEditText.setOnTouchListener(new DetailTouchListener(this));
        commentItems = new ArrayList();
        commentAdapter = new CommentListAdapter2(this, y(), commentItems);
        picUrls = new ArrayList();
        picAdapter = new PicGridAdapter(y(), picUrls);
        commentListView.setHeaderDividersEnabled(false);
        commentListView.setVerticalScrollBarEnabled(false);
        commentListView.setFooterDividersEnabled(false);
    }

    public SnsStatusDetailPage setStatus(SNSStatus status) {
        this.status = status;
        return this;
    }

    public SnsStatusDetailPage setReplyComment(SNSComment replyComment) {
        this.replyComment = replyComment;
        return this;
    }

    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();
        // close keyboard
        KeyboardUtils.hideKeyboard(y(), contentEditText.getWindowToken());
    }

    /**
     * Header and footers are added before setAdapter because older Android versions reject
     * addHeaderView and addFooterView once an adapter is set. d(Object) adds them on every call,
     * so it is meant to run once per page.
     */
    @Override
    public void d(Object data) {
        super.d(data);
        showContent();
        sendButton.setClickable(false);
        if (replyComment == null) {
            contentEditText.setHint("\u8bc4\u8bba");
        } else {
            // Replying to one's own comment falls back to a plain comment. Clearing replyComment
            // here stops sendComment from filling in reply fields.
            if (currentUser.uid == replyComment.uid) {
                contentEditText.setHint("\u8bc4\u8bba");
                replyComment = null;
            } else {
                // An empty nickname falls back to the uid, e.g. uid 42 gives "42:" after the
                // prefix.
                contentEditText.setHint(new StringBuilder().append("\u56de\u590d")
                        .append(!TextUtils.isEmpty(replyComment.nickname) ? replyComment.nickname : "" + replyComment.uid).append(":").toString());
            }
        }
        View header = g(R.layout.talvador_page_status_detail_comment_list_header);
        View footer = g(R.layout.talvador_page_status_detail_comment_list_footer);
        commentListView.addHeaderView(header);
        commentListView.addFooterView(footer);
        View lastView = new View(y());
        lastView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(y(), 12f)));
        lastView.setBackgroundColor(A().getColor(R.color.color_fff));
        // The 12dp spacer gets null data and isSelectable false, so taps on it produce no item
        // click.
        commentListView.addFooterView(lastView, null, false);
        showContentDirectly();
        // The backing list is filled before setAdapter, so the first layout already shows every
        // comment.
        refreshComments();
        commentListView.setAdapter(commentAdapter);
        updateActionVisibility();
    }

    @Override
    public void n() {
        hideCommentInput();
    }

    @Override
    public void o() {
        hideCommentInput();
    }

    private void showContentDirectly() {
        AppHelper.loadSmallImage(avatarImage, status.avatarUrl, R.drawable.user_default_avatar, true);
        nameButton.setText(!TextUtils.isEmpty(status.nickname) ? status.nickname : status.uid + "");
        timeText.setText(ZodiacDateUtil.getTimeAgo(status.timestamp));
        deleteButton.setVisibility(currentUser.uid == status.uid ? View.VISIBLE : View.GONE);
        if (status.userLevel == 5) {
            levelStarImage.setVisibility(View.VISIBLE);
        } else {
            levelStarImage.setVisibility(View.GONE);
        }
        bindContent();
        JSONObject location = status.getContent().optJSONObject("location");
        if (location != null) {
            // A non-empty "desc" wins over the computed distance. The distance is attempted only
            // when there is no desc.
            if (!TextUtils.isEmpty(location.optString("desc"))) {
                addressText.setText(location.optString("desc"));
                addressText.setVisibility(View.VISIBLE);
                distanceText.setVisibility(View.GONE);
            }else{
                addressText.setVisibility(View.GONE);
                distanceText.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(LocationUtils.getLocation(y()))){
                    // saved location is "#"-separated, longitude at index 1 and latitude at index 2
                    String location1[] = LocationUtils.getLocation(y()).split("#");
                    // The saved location must split into at least three parts with numbers at
                    // index 1 and 2. Otherwise this line throws ArrayIndexOutOfBoundsException or
                    // NumberFormatException. The call result is divided by 1000 and rounded
                    // half-up to two places, e.g. 2345.6 gives 2.3456, shown as "2.35km".
                    double dis = com.tencent.b.a.f.a(location.optDouble("latitude"), location.optDouble("longitude"), Double.valueOf(location1[2]).doubleValue(), Double.valueOf(location1[1]).doubleValue()) / 1000.0;
                    // new BigDecimal(double) takes the exact binary value, so a quotient printed
                    // as x.xx5 may still round down.
                    double dis2 = new BigDecimal(dis).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    distanceText.setText(dis2 + "km");
                }

            }
        } else {
            addressText.setVisibility(View.GONE);
            distanceText.setVisibility(View.GONE);
        }
        // Only types 1 and 2 change the photo and link sections. Any other type leaves their
        // visibility as it was.
        if (status.type == 1) {
            hideShareLink();
            bindPhotos();
        } else if (status.type == 2) {
            showShareLink();
            bindShareLinkLogo();
            bindShareLinkText();
            bindLabels(status.getContent(), labelLayout);
        }

        bindThumbUps();
    }

    private void bindContent() {
        JSONObject root = status.getContent();
        String text = root.optString("text");
        // isNull is true both for a missing "topic" key and for an explicit null. The text view is
        // hidden only when the text is also empty.
        if (TextUtils.isEmpty(text) && root.isNull("topic")) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            if (root.isNull("topic")) {
                contentText.setText(EmotionManager.getInstance().replaceEmotions(text));
            } else {
                JSONObject topic = root.optJSONObject("topic");
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // The topic is rendered as "#name#", then a space, then the emotion-parsed text.
                // Only the "#name#" part carries the click span.
                String topicStr = "#"+topic.optString("name")+"#";
                SpannableString span = new SpannableString(topicStr);
                // INCLUSIVE_EXCLUSIVE means text inserted at the start joins the span and text
                // appended at the end does not.
                span.setSpan(new TopicLinkSpan3(this, topic), 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(span).append(" ").append(EmotionManager.getInstance().replaceEmotions(text));
                contentText.setText(builder);
                // Without LinkMovementMethod, taps on the topic span are not dispatched. It is set
                // only in the topic branch.
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
            }

        }
    }

    private void bindPhotos() {
        JSONArray photoUrls = status.getContent().optJSONArray("photo_urls");
        if (photoUrls != null && photoUrls.length() > 0) {
            // A single photo uses the large image view with big-image loading. Two or more use the
            // grid.
            if (photoUrls.length() == 1) {
                showSinglePhoto(photoUrls);
            } else {
                showPhotoGrid(photoUrls);
            }
        } else {
            hidePhotos();
        }
    }

    private void hideShareLink() {
        shareLinkTitleText.setVisibility(View.GONE);
        linkLayout.setVisibility(View.GONE);
    }

    private void bindLabels(JSONObject container, LinearLayout labelLayout) {
        JSONArray labels = container.optJSONArray("labels");
        if (labels != null && labels.length() > 0) {
            // Old labels are removed first so a rebind does not duplicate them. An empty or
            // missing array only hides the layout.
            labelLayout.removeAllViews();
            for (int i = 0; i < labels.length(); i++) {
                JSONObject label = labels.optJSONObject(i);
                TextView tv = SNSBizManager.createActionButton(y());
                tv.setText(label.optString("label_name"));
                tv.setOnClickListener(new StrategyClickListener(this, label));
                labelLayout.addView(tv);
            }
            labelLayout.setVisibility(View.VISIBLE);
        } else {
            labelLayout.setVisibility(View.GONE);
        }
    }

    private void bindShareLinkText() {
        String logo = status.getContent().optString("share_link_text");
        if (!TextUtils.isEmpty(logo)) {
            linkText.setVisibility(View.VISIBLE);
            linkText.setText(logo);
        } else {
            linkText.setVisibility(View.GONE);
        }
    }

    private void bindShareLinkLogo() {
        String logo = status.getContent().optString("share_link_logo");
        if (!TextUtils.isEmpty(logo)) {
            linkPicImage.setVisibility(View.VISIBLE);
            ImageCacheManager.display(linkPicImage, logo);
        } else {
            linkPicImage.setVisibility(View.GONE);
        }
    }

    private void showShareLink() {
        shareLinkTitleText.setVisibility(View.VISIBLE);
        linkLayout.setVisibility(View.VISIBLE);
        picsGridView.setVisibility(View.GONE);
        onePicImage.setVisibility(View.GONE);
    }

    private void hidePhotos() {
        picsGridView.setVisibility(View.GONE);
        onePicImage.setVisibility(View.GONE);
    }

    private void showPhotoGrid(JSONArray photoUrls) {
        onePicImage.setVisibility(View.GONE);
        picsGridView.setVisibility(View.VISIBLE);
        // Four photos get 2 columns to form a 2x2 block. Any other count gets 3, e.g. 5 photos lay
        // out as rows of 3 and 2.
        if (photoUrls.length() == 4) {
            picsGridView.setNumColumns(2);
        } else {
            picsGridView.setNumColumns(3);
        }
        picsGridView.setAdapter(picAdapter);
        picsGridView.setOnItemClickListener(new ImageItemClickListener(this));
        // picUrls is the list the adapter was built with, so it is refilled in place rather than
        // replaced.
        picUrls.clear();
        for (int i = 0; i < photoUrls.length(); i++) {
            picUrls.add(photoUrls.optString(i));
        }
        picAdapter.notifyDataSetChanged();
    }

    private void showSinglePhoto(JSONArray photoUrls) {
        onePicImage.setVisibility(View.VISIBLE);
        picsGridView.setVisibility(View.GONE);
        onePicImage.setOnClickListener(new FirstImageClickListener2(this, photoUrls));
        AppHelper.loadBigImage(onePicImage, photoUrls.optString(0), R.drawable.ic_no_pic);
    }

    private void refreshComments() {
        // clear plus addAll keeps the same list instance that commentAdapter holds.
        commentItems.clear();
        commentItems.addAll(status.getComments());
    }

    @Override
    public void onComment(SNSStatus snsStatus, SNSComment comment) {
        contentEditText.requestFocus();
        replyIndex = -1;
        KeyboardUtils.showKeyboard(contentEditText);
        contentEditText.requestFocus();
        scrollToTarget();
    }

    @Override
    public void onThumbUp(SNSStatus snsStatus, SNSThumbUp thumbUp) {
        snsStatus.getThumbUps().add(thumbUp);
        bindThumbUps();
        updateActionVisibility();
    }

    @Override
    public void onUnThumbUp(SNSStatus snsStatus, SNSThumbUp thumbUp) {
        // List.remove relies on SNSThumbUp equality. If no equal element is found, the list is
        // left unchanged.
        snsStatus.getThumbUps().remove(thumbUp);
        bindThumbUps();
        updateActionVisibility();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                openUserProfile(status.uid);
                break;
            case R.id.btn_name:
                openUserProfile(status.uid);
                break;
            case R.id.layout_link:
                String url = status.getContent().optString("share_link_url");
                if (!TextUtils.isEmpty(url)) {
                    new BrowserPage(y()).enableShare(true).setUrl(url).a((Object) null, true);
                }
                break;
            case R.id.ibtn_like_or_comment:
                showCommentPopup(v);
                break;
            case R.id.btn_delete:
                showDeleteConfirm();
                break;
            case R.id.ib_emotion:
                toggleEmotionPanel();
                break;
            case R.id.bt_send:
                sendComment();
                break;
        }
    }

    private void showCommentPopup(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        FrameLayout.LayoutParams root = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the popup 196dp left of and 32dp above the button's on-screen origin. Both
        // offsets are converted to pixels for the current density.
        root.setMargins(location[0] - DensityUtils.dpToPx(y(), 196f), location[1] - DensityUtils.dpToPx(y(), 32f), 0, 0);
        new CommentOrThumbUpPage(y()).show(status, root, this).a(null, false);
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        ViewGroup inputHelper = s();
        inputHelper.setVisibility(View.VISIBLE);
        this.keyboardHeight = keyboardHeight;
        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) inputHelper.getLayoutParams();
        // The panel is resized only when the measured keyboard height changed, avoiding a layout
        // pass on every show.
        if (lparams.height != this.keyboardHeight) {
            lparams.height = this.keyboardHeight;
            inputHelper.requestLayout();
        }
        emotionIcon.setSelected(false);
        keyboardShown = true;
        // A reply target is kept while a draft exists or a reply comment is set. Otherwise
        // scrolling goes to the top.
        if (inputEmpty && replyComment == null) {
            replyIndex = -1;
        }
        scrollToTarget();
    }

    @Override
    public void onKeyboardHidden() {
        // toggleEmotionPanel clears keyboardShown before toggling the keyboard away. The hide that
        // follows therefore leaves the emotion panel visible in the keyboard's place.
        if (keyboardShown) {
            ViewGroup inputHelper = s();
            inputHelper.setVisibility(View.GONE);
        }
    }

    final void hideCommentInput() {
        KeyboardUtils.hideKeyboardFromView(contentEditText);
        emotionIcon.setSelected(false);
        // A non-empty draft keeps its hint and reply target, so reopening the input resumes the
        // same reply.
        if (inputEmpty) {
            contentEditText.setHint("\u8bc4\u8bba");
            replyComment = null;
        }
        s().setVisibility(View.GONE);
    }

    private void toggleEmotionPanel() {
        ViewGroup inputHelper = s();
        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) inputHelper.getLayoutParams();
        // The panel takes the last measured keyboard height, so switching between keyboard and
        // emotions does not move the input bar.
        if (lparams.height != keyboardHeight) {
            lparams.height = keyboardHeight;
            inputHelper.requestLayout();
        }
        if (inputHelper.getVisibility() == View.VISIBLE) {
            keyboardShown = false;
            KeyboardUtils.toggleKeyboard(y());
        } else {
            s().setVisibility(View.VISIBLE);
        }
        emotionIcon.setSelected(!emotionIcon.isSelected());
    }

    final void scrollToTarget() {
        if (replyIndex != -1) {
            // The 200 ms delay lets the scroll run after the layout change from the keyboard or
            // panel.
            a(new ScrollToBottomTask(this), 200L);
        } else {
            a(new ScrollToTopTask(this), 200L);
        }
    }

    @Override
    public boolean i_() {
        KeyboardUtils.hideKeyboardFromView(contentEditText);
        return super.i_();
    }

    private void showDeleteConfirm() {
        QuestionAlertPage alertPage = new QuestionAlertPage(y());
        alertPage.setContent("\u786e\u5b9a\u5220\u9664\u8be5\u52a8\u6001\u5417\uff1f");
        alertPage.setButtonClickListener(new DeleteConfirmListener(this));
        alertPage.a(null, false);
    }

    private void sendComment() {
        // Whitespace-only input is ignored. The trimmed text is what gets sent.
        if (status == null || TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
            return;
        }
        SNSComment comment = new SNSComment();
        comment.uid = currentUser.uid;
        comment.nickname = currentUser.nickname;
        comment.avatarUrl = currentUser.avatarUrl;
        comment.timestamp = System.currentTimeMillis();
        comment.setContent(contentEditText.getText().toString().trim());
        comment.mSnsStatus = status;
        // Reply fields are filled only when a reply target survived d(Object) and
        // hideCommentInput.
        if (replyComment != null) {
            comment.replyToUid = replyComment.uid;
            comment.replyToCommentId = replyComment.commentId;
            comment.replyToNickname = replyComment.nickname;
        }
        // Clearing the text fires MyTextWatcher, which disables the send button and sets
        // inputEmpty back to true.
        contentEditText.setText("");
        contentEditText.setHint("\u8bc4\u8bba");
        KeyboardUtils.hideKeyboard(y(), contentEditText.getWindowToken());
        // The bottom bar is hidden and the loading indicator shown before the request starts.
        // CommentSubmitListener receives the comment it was built with.
        bottomLayout.setVisibility(View.GONE);
        AppHelper.showLoading(y(), "");
        SNSBizManager.updateComment(comment, new CommentSubmitListener(this, comment));
    }

    private void bindThumbUps() {
        List list = status.getThumbUps();
        if (list.size() > 0) {
            // The builder starts with five spaces ahead of the first name.
            SpannableStringBuilder builder = new SpannableStringBuilder("     ");
            for (int i = 0; i < list.size(); i++) {
                SNSThumbUp thumbUp = (SNSThumbUp) list.get(i);
                String str = (TextUtils.isEmpty(thumbUp.nickname) ? thumbUp.uid+"" : thumbUp.nickname)+", ";
                SpannableString span = new SpannableString(str);
                // The span covers the name but not the trailing ", ", e.g. "Ann, " is clickable
                // over indices 0 to 3.
                span.setSpan(new ThumbUpUserSpan2(this, thumbUp),0,str.length()-2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(span);
            }
            // drop the trailing ", "
            builder.delete(builder.length()-2, builder.length());
            likeTextView.setText(builder);
            likeTextView.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

    void openUserProfile(int uid) {
        // The current user's own uid opens MySnsStatusPage. Any other uid opens MySnsPostsPage for
        // that uid.
        if (uid == currentUser.uid) {
            PageNavigator.open(v(), new MySnsStatusPage(y()), false);
        } else {
            PageNavigator.open(v(), new MySnsPostsPage(y()).setUid(uid), true);
        }
    }

    final void updateActionVisibility() {
        // b1 means no thumb-ups and b2 means no comments. A null list counts as empty, and a null
        // status counts as neither.
        boolean b1 = true;
        boolean b2 = true;
        if (status != null) {
            b1 = status.getThumbUps() == null || status.getThumbUps().size() <= 0;
            b2 = status.getComments() == null || status.getComments().size() <= 0;
        }
        // The four branches cover every b1/b2 combination. The divider shows only when both
        // thumb-ups and comments exist.
        if (b1 && b2) {
            likeLayout.setVisibility(View.GONE);
            triangleImage.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
        }else if(b1 == false && b2 == true){
            likeLayout.setVisibility(View.VISIBLE);
            triangleImage.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
        }else if (b1 && b2 == false){
            likeLayout.setVisibility(View.GONE);
            triangleImage.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            footerLayout.setVisibility(View.VISIBLE);
        }else if(b1 == false && b2 == false){
            likeLayout.setVisibility(View.VISIBLE);
            triangleImage.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
        }
    }

    @ListenerMarker
    static class MyTextWatcher implements TextWatcher {
        final SnsStatusDetailPage page;

        private MyTextWatcher(SnsStatusDetailPage page) {
            this.page = page;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
            // The untrimmed length is checked, so spaces alone enable sending, though sendComment
            // then ignores them.
            if (arg0.length() > 0) {
                page.sendButton.setClickable(true);
                page.sendButton.setTextColor(page.A().getColor(R.color.color_fff));
                page.sendButton.setBackgroundResource(R.drawable.talvador_btn_common_selector);
                page.inputEmpty = false;
            } else {
                page.sendButton.setClickable(false);
                page.sendButton.setTextColor(page.A().getColor(R.color.color_0a));
                page.sendButton.setBackgroundResource(R.drawable.talvador_bg_btn_unsendable);
                page.inputEmpty = true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    static class MyOnTouchListener implements View.OnTouchListener {
        final SnsStatusDetailPage page;

        private MyOnTouchListener(SnsStatusDetailPage page){
            this.page = page;
        }

        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            page.hideCommentInput();
            // Returning false leaves the touch unconsumed, so the layout and its children still
            // handle it after the input closes.
            return false;
        }

    }
}
