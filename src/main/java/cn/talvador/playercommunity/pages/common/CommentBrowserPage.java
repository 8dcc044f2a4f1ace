package cn.talvador.playercommunity.pages.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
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
import cn.talvador.playercommunity.common.page.CommonInnerPageContainer;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.common.util.LocationUtils;
import cn.talvador.playercommunity.common.util.PageNavigator;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.common.web.CustomWebView;
import cn.talvador.playercommunity.common.web.FileChooserHandler;
import cn.talvador.playercommunity.common.web.TrustedUrlChecker;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.ui.PushManager;
import cn.talvador.playercommunity.legacy.lib.util.ListUtils;
import cn.talvador.playercommunity.legacy.pages.chat.menu.EmotionPage;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.lib.ui.InterceptBackKeyEditText;
import cn.talvador.playercommunity.lib.ui.KeyboardAwareLayout;
import cn.talvador.playercommunity.pages.sns.MySnsStatusPage;
import cn.talvador.playercommunity.pages.sns.SnsOthersStatusCommentOrThumbUpPage;
import cn.talvador.playercommunity.pages.sns.SnsOthersStatusCommentOrThumbUpPage.OnCommentOrThumbUpListener;
import cn.talvador.playercommunity.pages.sns.MySnsPostsPage;
import cn.talvador.playercommunity.pages.sns.TopicLinkSpan2;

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

/**
 * website browser with comments.
 */
@InsertPageLayout(a = R.layout.talvador_page_comment_browser, b = R.id.container)
@InnerPageContainerLayoutResId(a = R.id.layout_bottom)
public class CommentBrowserPage extends CommonInnerPageContainer implements View.OnClickListener, FileChooserHandler, OnCommentOrThumbUpListener {

    CustomWebView webView;
    View warningView;
    ViewGroup webContainer;
    View nonVideoLayout;
    ViewGroup videoLayout;
    View loadingView;
    View loadingOverlay;
    String url;
    boolean shareMode;
    String shareText;

    int authorUid;
    long statusId;

    JSONObject replyTo;
    boolean keyboardShown;

    boolean loadFlag;
    boolean reloadFlag;

    @InjectView(a = R.id.lv_comment_list)
    ListView commentListView;

    @InjectView(a = R.id.ed_content)
    InterceptBackKeyEditText contentEditText;

    @InjectView(a = R.id.btn_send, b = View.OnClickListener.class)
    Button sendButton;

    @InjectView(a = R.id.ibt_emotion, b = View.OnClickListener.class)
    ImageButton emotionButton;

    @InjectView(a = R.id.layout_keyboard_aware)
    private KeyboardAwareLayout keyboardLayout;

    @InjectView(a = R.id.layout_bottom)
    View bottomLayout;

    private EmotionPage emotionAdapter;
    private ValueCallback fileCallback;
    private List comments;
    private OnKeyboardChangeListener keyboardListener;

    WebViewClient webViewClient = null;

    private boolean warningEnabled = true;

    UserInfo currentUser;

    JSONObject status;
    CommentListAdapter commentAdapter;
    WebChromeClient.CustomViewCallback customViewCallback;

    @InjectView(a = R.id.iv_avatar, b = View.OnClickListener.class, d = true)
    ImageView avatarView;

    @InjectView(a = R.id.btn_name, b = View.OnClickListener.class, d = true)
    Button nameButton;

    @InjectView(a =  R.id.tv_distance, d = true)
    private TextView distanceText;

    @InjectView(a =  R.id.tv_address, d = true)
    private TextView addressText;

    @InjectView(a =  R.id.btn_delete, b = View.OnClickListener.class, d = true)
    private Button deleteButton;

    @InjectView(a =  R.id.tv_content, d = true)
    private TextView contentText;

    @InjectView(a = R.id.layout_label, d = true)
    private LinearLayout labelLayout;


    @InjectView( a = R.id.layout_brief_introduction_header, d = true)
    LinearLayout briefHeader;

    @InjectView( a = R.id.layout_comments_header, d = true)
    LinearLayout commentsHeader;

    @InjectView(a =  R.id.tv_time, d = true)
    private TextView timeText;

    @InjectView(a = R.id.layout_like, d =  true)
    private View likeLayout;

    @InjectView( a = R.id.iv_triangle, d = true)
    private ImageView triangleView;

    @InjectView(a =  R.id.view_divider, d = true)
    private View dividerView;

    @InjectView(a =  R.id.view_empty_view, d = true)
    private View emptyView;

    @InjectView(a = R.id.tv_like, d = true)
    private TextView likeText;

    @InjectView( a = R.id.layout_footer, d = true)
    private View footerView;

    /**
     * default constructor.
     *
     * @param activity current page activity.
     */
    @ListenerDefs(a = {
            @SetListeners(a = 2131362640, b = View.OnClickListener.class, d = true),
            @SetListeners(a = 2131362313, b = View.OnClickListener.class, d = true)
    })
    public CommentBrowserPage(PageActivity activity) {
        // Calls run in a fixed order: the comment list is built first, then the WebView and the
        // bottom bar.
        super(activity);
        showLoading();
        setLeftButtonVisibility(View.VISIBLE);
        currentUser = TalvadorApplication.getInstance().getUserInfo();

        initCommentList();
        initWebView();
        initBottomBar();

        // The send button starts unclickable, with the unsendable colour and background.
        sendButton.setClickable(false);
        sendButton.setTextColor(A().getColor(R.color.color_0a));
        sendButton.setBackgroundResource(R.drawable.talvador_bg_btn_unsendable);
    }

    /**
     * 设置文章 id
     * @param statusId
     * @param authorUid
     * @return this
     */
    public CommentBrowserPage setStatusTarget(long statusId, int authorUid){
        // Both values must be greater than zero, or a(Object) shows "参数非法" and loads nothing.
        this.statusId = statusId;
        this.authorUid = authorUid;
        return this;
    }

    /**
     * Set url with build no.
     *
     * @param url the url.
     * @return this.
     */
    public CommentBrowserPage setUrl(String url) {
        return setUrlWithBuild(url, true);
    }

    /**
     * Set url and specify whether to compute build no.
     *
     * @param url      the url.
     * @param useBuild whether build no is used.
     * @return this.
     */
    public CommentBrowserPage setUrlWithBuild(String url, boolean useBuild) {
        // The build number is appended only for trusted URLs and only when useBuild is true. A
        // null url is stored as null and nothing is loaded later.
        this.url = url;
        if (url != null) {
            if (useBuild && TrustedUrlChecker.isTrustedUrl(this.url)) {
                // Any '?' in the URL picks '&'. For example, "page?id=1" becomes
                // "page?id=1&_b=<build>", while "page" becomes "page?_b=<build>".
                if (this.url.lastIndexOf('?') != -1) {
                    this.url += "&_b=" + A().getString(R.string.build);
                } else {
                    this.url += "?_b=" + A().getString(R.string.build);
                }
            }
        }
        return this;
    }

    /**
     * Specify whether the current URL is sharing mode.
     *
     * @param enabled true if in share mode.
     * @return this.
     */
    public CommentBrowserPage setShareMode(boolean enabled) {
        this.shareMode = enabled;

        if (shareMode) {
            setRightButtonText("分享", false);
            setRightButtonVisibility(View.GONE);
        } else {
            setRightButtonVisibility(View.GONE);
        }
        return this;
    }

    private void initBottomBar() {
        // The input bar stays hidden until onComment() or the keyboard listener shows it.
        bottomLayout.setVisibility(View.GONE);

        emotionAdapter = new EmotionPage(this);
        a(emotionAdapter, null);
        // The panel starts at the 285dp keyboard height, so switching between the keyboard and
        // the emotion panel keeps the input bar at the same position.
        setBottomHeight(KeyboardUtils.getPanelWidth(y()));

        emotionAdapter.bindEditText(contentEditText);
        emotionAdapter.setEmotionMenuVisibility(View.GONE);

        keyboardListener = new OnKeyboardChangeListener(
                this
        );

        keyboardLayout.setOnKeyboardStateChangeListener(keyboardListener);
        contentEditText.setOnBackPressed(new EditTextBackPressListener(this));
        contentEditText.addTextChangedListener(new ContentTextWatcher(
                this
        ));
    }

    /**
     * Initialize the WebView of this page.
     */
    @SuppressLint("InflateParams")
    private void initWebView() {
        webContainer = (ViewGroup) h(R.id.container);
        webView = (CustomWebView) h(R.id.wb_browser);
        nonVideoLayout = h(R.id.nonVideoLayout);
        videoLayout = (ViewGroup) h(R.id.videoLayout);
        loadingOverlay = y().getLayoutInflater().inflate(R.layout.talvador_loading, null);
        webView.addOnLayoutChangeListener(new WebViewLayoutChangeListener(this));
        webView.setFileChooserHandler(this);
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setWebChromeClient(new BrowserWebChromeClient(this));
    }

    /**
     * Initialize the comment list.
     */
    private void initCommentList() {
        // The adapter keeps this same list instance, so later updates clear and refill it rather
        // than replacing it.
        comments = new ArrayList<>();
        commentAdapter = new CommentListAdapter(this, y(), comments);

        commentListView.setHeaderDividersEnabled(false);
        commentListView.setFooterDividersEnabled(false);
        commentListView.setVerticalScrollBarEnabled(false);

        View commentListHeader = g(R.layout.talvador_page_comment_browser_list_header);
        View detailFooter = g(R.layout.talvador_page_status_detail_comment_list_footer);

        // The header and footer are added before any data binding. footerView is hidden until
        // updateSectionVisibility() decides what to show.
        commentListView.addHeaderView(commentListHeader);
        commentListView.addFooterView(detailFooter);
        footerView.setVisibility(View.INVISIBLE);
        final View view = new View(y());
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(y(), 12.0F)));
        view.setBackgroundColor(A().getColor(R.color.color_fff));
        // The last footer is a 12dp white spacer. It is added as not selectable, so taps on it do
        // nothing.
        commentListView.addFooterView(view, null, false);
    }

    /**
     * Set the height of the bottom bar.
     *
     * @param height the expected height.
     */
    private void setBottomHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) s().getLayoutParams();
        // requestLayout() is only called when the height actually changes.
        if (params.height != height) {
            params.height = height;
            s().requestLayout();
        }
    }

    /**
     * Toggle emotion panel.
     */
    private void toggleEmotionPanel() {
        // keyboardShown is cleared before the keyboard is hidden.
        // OnKeyboardChangeListener.onKeyboardHidden() only collapses the bar when keyboardShown is
        // true, so the emotion panel stays visible in place of the keyboard.
        if (s().getVisibility() == View.VISIBLE) {
            keyboardShown = false;
            KeyboardUtils.toggleKeyboard(y());
        } else {
            s().setVisibility(View.VISIBLE);
        }
        emotionButton.setSelected(!emotionButton.isSelected());
    }

    /**
     * Hide keyboard and bottom controls; reset the reply target when the input is empty.
     */
    final void resetInput() {
        KeyboardUtils.hideKeyboardFromView((View) contentEditText);
        emotionButton.setSelected(false);

        // The reply target and hint are reset only when the input is empty, so a half-written
        // reply keeps its target.
        if (TextUtils.isEmpty(contentEditText.getText())) {
            contentEditText.setText("");
            contentEditText.setHint("评论");
            replyTo = null;
        }
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void a(Object data) {
        super.a(data);
        // Anything not set through setStatusTarget() with positive values is rejected here.
        if(statusId>0 && authorUid>0){
            // A web session is acquired before loading; o() releases it.
            PushManager.getInstance(y()).pause();
            if (url != null) {
                loadUrl(url);
            }
            loadComments();
        }else{
            ToastUtil.show("参数非法");
            a_(true);
        }
    }

    @Override
    public void o() {
        super.o();
        PushManager.getInstance(y()).resume();
        ((ViewGroup) z()).removeAllViews();
        webView.setOnLongClickListener(null);
        webView.destroy();
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        // Request code 1 carries the file chooser result. A cancelled or empty result delivers
        // null. The callback is cleared so it is answered only once, because WebView expects
        // exactly one onReceiveValue call per chooser request.
        if (requestCode == 1 && fileCallback != null) {
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
    }

    @Override
    protected void onRightButtonClick() {
        // Calls prompt() with the value of #imgUrl as the message and #excerpt as the default.
        // Each is null when its element is missing from the page.
        webView.loadUrl("javascript:prompt(document.getElementById('imgUrl')==null?null:document.getElementById('imgUrl').value, document.getElementById('excerpt')==null?null:document.getElementById('excerpt').value)");
    }

    @Override
    public void n() {
        super.n();
        // WebView.onPause() only exists from API 11 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    @Override
    protected boolean onRetryClick() {
        // The load flags are reset before the refresh. The WebView reloads its current URL rather
        // than this.url, so the page the user navigated to is kept.
        loadFlag = false;
        reloadFlag = false;
        showLoading();
        loadComments();
        webView.loadUrl(webView.getUrl());
        return true;
    }

    /**
     * Hide the soft keyboard.
     */
    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();
        KeyboardUtils.hideKeyboard(y(), contentEditText.getWindowToken());
    }

    private void loadUrl(String url) {
        // Untrusted URLs show the warning instead of loading, as long as warningEnabled is true.
        if (warningEnabled && !TrustedUrlChecker.isTrustedUrl(url)) {
            showWarning(url);
        } else {
            webView.loadUrl(url);
        }
    }

    private void showWarning(String url) {
        // A ViewStub can be inflated only once, so the inflated view is cached and reused.
        if (warningView == null) {
            ViewStub stub = (ViewStub) h(R.id.view_warning);
            warningView = stub.inflate();
            warningView.findViewById(R.id.btn_approve).setOnClickListener(
                    new WarningApproveClickListener(this));
        }
        warningView.setVisibility(View.VISIBLE);
        setTitleText("警告");
        TextView textView = (TextView) warningView.findViewById(R.id.tv_url);
        textView.setText(url);

        // Loading is stopped so the untrusted page does not keep loading behind the warning.
        webView.stopLoading();
        showContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
            case R.id.btn_name:
                openUserProfile(authorUid);
                break;
            case R.id.ibt_emotion:
                toggleEmotionPanel();
                break;
            case R.id.btn_send:
                postComment();
                break;
            case R.id.btn_delete:
                new QuestionAlertPage(y()).setContent("确定删除该动态吗？")
                        .setButtonClickListener(new DeleteConfirmListener(
                                this))
                        .a(null, false);
                break;
            case R.id.ibtn_like_or_comment:
                int [] location = new int[2];
                v.getLocationOnScreen(location);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // The popup is placed 196dp left of and 32dp above the button's screen position.
                // For example, with density 2 and the button at x=600px, the left margin is 600 -
                // 392 = 208px.
                layoutParams.setMargins(location[0] - DensityUtils.dpToPx(y(), 196.0F), location[1] - DensityUtils.dpToPx(y(), 32.0F), 0, 0);
                new SnsOthersStatusCommentOrThumbUpPage(y())
                        .bind(status, layoutParams,  this)
                        .a(null, false);
                break;
        }
    }

    /**
     * Load the status and its comments.
     */
    private void loadComments(){
        // The status is fetched together with its comments. The callback is expected to set status
        // and bind the views.
        ApiEndpoints.fetchStatus(authorUid, statusId, true, new StatusLoadCallback(this));
    }

    /**
     * Bind status to the UI.
     */
    final void bindStatus() {
        ApiEndpoints.fetchUserBasicInfo(status.optInt("uid"), false, true, new AuthorInfoCallback(this));
        timeText.setText(ZodiacDateUtil.getTimeAgo(status.optLong("create_time")));
        // The delete button is shown only when the current user wrote the status.
        deleteButton.setVisibility(status.optInt("uid") == currentUser.uid ? View.VISIBLE : View.GONE);

        String content = status.optString("text");
        if (TextUtils.isEmpty(content) && status.isNull("topic")) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            if(status.isNull("topic")){
                contentText.setText(EmotionManager.getInstance().replaceEmotions(content));
            }else{
                JSONObject topic = status.optJSONObject("topic");
                SpannableStringBuilder topicBuilder = new SpannableStringBuilder();
                // The topic is shown as "#name#", followed by a space and then the parsed text.
                // The span covers only the "#name#" part.
                SpannableString span = new SpannableString("#" + topic.optString("name") + "#");
                span.setSpan(new TopicLinkSpan2(
                        this, topic), 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                topicBuilder.append(span).append(" ").append(EmotionManager.getInstance().replaceEmotions(content));
                contentText.setText(topicBuilder);
                // The movement method lets clickable spans in the text react to taps. It is set
                // only on the topic branch.
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        JSONObject location = status.optJSONObject("location");
        if (location != null) {
            // A location description takes precedence over a computed distance.
            if (!TextUtils.isEmpty(location.optString("desc"))) {
                addressText.setText(location.optString("desc"));
                addressText.setVisibility(View.VISIBLE);
                distanceText.setVisibility(View.GONE);
            } else {
                addressText.setVisibility(View.GONE);
                distanceText.setVisibility(View.VISIBLE);
                // Distance is shown only when a last location is stored. That string is split on
                // '#' and must have at least three parts: index 2 is used with latitude and index
                // 1 with longitude.
                if (!TextUtils.isEmpty(LocationUtils.getLocation(y()))) {
                    String[] latAndLon = LocationUtils.getLocation(y()).split("#");
                    double distance = com.tencent.b.a.f.a(location.optDouble("latitude"), location.optDouble("longitude"), Double.valueOf(latAndLon[2]).doubleValue(), Double.valueOf(latAndLon[1]).doubleValue());
                    // The value is divided by 1000 and rounded half-up to two places. For example,
                    // 12345.6 becomes 12.35, shown as "12.35km".
                    BigDecimal bigDecimal = new BigDecimal(distance / 1000);
                    double result = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    distanceText.setText(result + "km");
                }
            }
        } else {
            addressText.setVisibility(View.GONE);
            distanceText.setVisibility(View.GONE);
        }

        if (labelLayout.getVisibility() != View.GONE) {
            labelLayout.setVisibility(View.GONE);
        }
        bindThumbUps();
    }

    /**
     * Bind the comment list to the UI.
     */
    final void bindCommentList() {
        comments.clear();
        // A missing "comment" array leaves the list empty.
        JSONArray commentsJSONArray = status.optJSONArray("comment");
        if (commentsJSONArray != null) {
            for (int i = 0; i < commentsJSONArray.length(); ++i) {
                comments.add(commentsJSONArray.optJSONObject(i));
            }
        }
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Post a comment.
     */
    private void postComment() {
        // Nothing is sent until status has loaded and the trimmed input is non-blank. The trimmed
        // text is what gets posted.
        if (status != null && !TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", currentUser.uid);
                jsonObject.put("obj_id", status.optLong("status_id"));
                jsonObject.put("obj_type", 1);
                jsonObject.put("obj_author_id", status.optInt("uid"));
                jsonObject.put("content", contentEditText.getText().toString().trim());
                // parent_id is included only when replying to a specific comment.
                if (replyTo != null) {
                    jsonObject.put("parent_id", replyTo.optLong("id"));
                }
                LoadingPage.show(y());
                ApiClient.sendRequest("/whmp/comment.post", jsonObject.toString(), true, new PostCommentCallback(
                        this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openUserProfile(int uid) {
        if(uid == currentUser.uid){
            PageNavigator.open(v(), new MySnsStatusPage(y()), false);
        } else {
            PageNavigator.open(v(), new MySnsPostsPage(y()).setUid(uid), true);
        }
    }

    /**
     * Set like text.
     */
    private void bindThumbUps() {
        JSONArray likes = status.optJSONArray("favor");
        if (likes != null && likes.length() > 0) {
            // The buffer starts with five spaces before the first name.
            SpannableStringBuilder likeBuff = new SpannableStringBuilder("     ");
            for (int i = 0; i < likes.length(); ++i) {
                int likeUid = likes.optJSONObject(i).optInt("author_id");
                // An empty nickname falls back to the user's id as text.
                String likeNickName = TextUtils.isEmpty(likes.optJSONObject(i).optString("author_nickname")) ? likeUid + "" : likes.optJSONObject(i).optString("author_nickname");
                String likeStr = likeNickName + ", ";
                SpannableString likeSpan = new SpannableString(likeStr);
                int start = 0;
                // The span excludes the trailing ", ", so only the name itself is clickable.
                int end = start + likeStr.length() - 2;
                likeSpan.setSpan(new FavorUserClickSpan(
                        this, likeUid), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                likeBuff.append(likeSpan);
            }
            if (likeBuff != null) {
                // Drops the final ", ". For example, likes by "a" and "b" give "     a, b".
                likeBuff.delete(likeBuff.length() - 2, likeBuff.length());
                likeText.setText(likeBuff);
                likeText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Update the visibility of the comment section for this page.
     */
    final void updateSectionVisibility() {
        // When status is null, both flags stay true and every section is hidden.
        boolean likesEmptyFlag = true;
        boolean commentsEmptyFlag = true;
        if(status != null){
            if(status.optJSONArray("favor")==null || status.optJSONArray("favor").length() <= 0){
                likesEmptyFlag = true;
            }else{
                likesEmptyFlag = false;
            }
            if(status.optJSONArray("comment")==null || status.optJSONArray("comment").length() <= 0){
                commentsEmptyFlag = true;
            }else{
                commentsEmptyFlag = false;
            }
        }

        // The four branches cover every combination of empty and non-empty likes and comments. The
        // divider appears only when both are present.
        if (likesEmptyFlag && commentsEmptyFlag) {
            likeLayout.setVisibility(View.GONE);
            triangleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        } else if (!likesEmptyFlag && commentsEmptyFlag) {
            likeLayout.setVisibility(View.VISIBLE);
            triangleView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        } else if (likesEmptyFlag && !commentsEmptyFlag) {
            likeLayout.setVisibility(View.GONE);
            triangleView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
        } else if (!likesEmptyFlag && !commentsEmptyFlag) {
            likeLayout.setVisibility(View.VISIBLE);
            triangleView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    final void deleteStatus() {
        // The loading page is shown before the request. statusId is posted, not the status's own
        // "status_id" field.
        try {
            LoadingPage.show(y());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", currentUser.uid);
            jsonObject.put("status_id", statusId);
            ApiClient.sendRequest("/whmp/status.delete", jsonObject.toString(), true, new DeleteStatusCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComment(JSONObject comment) {
        // Opens the input bar with focus and the keyboard showing. The emotion toggle is
        // deselected.
        bottomLayout.setVisibility(View.VISIBLE);
        contentEditText.requestFocus();
        emotionButton.setSelected(false);
        KeyboardUtils.showKeyboard(contentEditText);
    }

    @Override
    public void onThumbUp(JSONObject currentStatus, JSONObject like) {
        if (status != null){
            // The like is appended to status in place. It is re-cached under the source type
            // and id so other views holding this status can update.
            JSONArray likes = status.optJSONArray("favor");
            likes.put(like);
            ApiEndpoints.post(ApiEndpoints.statusGet, status,
                    new Object[]{Integer.valueOf(authorUid), Long.valueOf(statusId)});
            bindThumbUps();
            updateSectionVisibility();
        }
    }

    @Override
    public void onUnThumbUp(JSONObject newStatus, JSONObject unliked) {
        if (newStatus != null) {
            JSONArray favor = newStatus.optJSONArray("favor");
            // index stays -1 when the current user has no like in the list.
            int index = -1;
            //寻找当前用户点赞的index;
            for(int i=0; i< favor.length(); i++){
                if(currentUser.uid == favor.optJSONObject(i).optInt("author_id") ){
                    index = i;
                    break;
                }
            }
            // The status is re-cached and the views rebound only when removeAt returns non-null.
            if(ListUtils.removeAt(favor, index) != null){
                ApiEndpoints.post(ApiEndpoints.statusGet, newStatus,
                        new Object[]{Integer.valueOf(authorUid), Long.valueOf(statusId)});
                bindThumbUps();
                updateSectionVisibility();
            }
        }
    }
}
