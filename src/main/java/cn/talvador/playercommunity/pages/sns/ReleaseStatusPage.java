/*
 * Composes and publishes a status made of text plus up to 9 images, or a shared link, with an
 * optional topic and place. Text changes and gallery events go through updateSendEnabled, which
 * enables sending only when there is text or an image. Keyboard callbacks and the emotion button
 * switch the bottom area between keyboard and emotion panel. Sending runs submitStatus: it checks
 * input and network, starts any WeChat or QZone shares, then shows loading and requests the
 * location. sendStatus then builds the JSON content and posts it, and onStatusPosted saves the
 * share checkbox preferences.
 */
package cn.talvador.playercommunity.pages.sns;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.CommonInnerPageContainer;
import cn.talvador.playercommunity.common.util.LocationUtils;
import cn.talvador.playercommunity.common.util.PrefUtils;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.common.network.NetworkType;
import cn.talvador.playercommunity.legacy.common.network.NetworkUtils;
import cn.talvador.playercommunity.legacy.common.share.ShareManager;
import cn.talvador.playercommunity.legacy.common.share.ShareParams;
import cn.talvador.playercommunity.legacy.common.share.ShareTask;
import cn.talvador.playercommunity.legacy.common.share.ShareType;
import cn.talvador.playercommunity.legacy.common.ui.LimitNumberEditText;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.lib.util.BitmapUtils;
import cn.talvador.playercommunity.legacy.lib.util.EditTextFilter;
import cn.talvador.playercommunity.legacy.pages.album.picker.AlbumPickerPage;
import cn.talvador.playercommunity.legacy.pages.album.picker.PickerListener;
import cn.talvador.playercommunity.legacy.pages.chat.menu.EmotionPage;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;
import cn.talvador.playercommunity.lib.ui.KeyboardAwareLayout;
import cn.talvador.playercommunity.pojo.SNSStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InnerPageContainerLayoutResId;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@InsertPageLayout(a = R.layout.talvador_page_sns_my_status_release, b = R.id.container)
@InnerPageContainerLayoutResId(a = R.id.layout_bottom)
public class ReleaseStatusPage extends CommonInnerPageContainer implements View.OnClickListener,
        TextWatcher, KeyboardAwareLayout.OnKeyboardStateChangeListener {
    /**
     * The editor in this view is the one read through textFilter and the one that keyboard calls
     * target.
     */
    @InjectView(a = R.id.et_post_input_content)
    private LimitNumberEditText contentInput;
    @InjectView(a = R.id.layout_scroll_view)
    private HorizontalScrollView scrollView;
    @InjectView(a = R.id.tv_place)
    private TextView placeText;
    @InjectView(a = R.id.cb_share_weibo)
    private CheckBox weiboCheck;
    @InjectView(a = R.id.cb_share_wechat)
    private CheckBox wechatCheck;
    @InjectView(a = R.id.cb_share_space)
    private CheckBox spaceCheck;
    @InjectView(a = R.id.layout_menu)
    private LinearLayout menuLayout;
    @InjectView(a = R.id.layout_topic)
    private LinearLayout topicLayout;
    @InjectView(a = R.id.tv_topic)
    private TextView topicText;
    @InjectView(a = R.id.layout_link)
    private LinearLayout linkLayout;
    @InjectView(a = R.id.iv_link_pic)
    private ImageView linkPic;
    @InjectView(a = R.id.tv_link_text)
    private TextView linkText;

    /**
     * Both stay null unless setTopic or setShareLink is given a non-null object. sendStatus and
     * submitStatus branch on them.
     */
    private JSONObject topicJson, linkJson;
    protected EditTextFilter textFilter;

    /**
     * Created lazily on the first emotion toggle and reused afterwards.
     */
    private EmotionPage emotionPanel;
    /**
     * Created in initInputViews during construction, so getSelectedImages returns a list from then
     * on.
     */
    private GalleryMenuManager galleryMenu;
    /**
     * Created by createAlbumMenu the first time refreshAlbumMenu runs.
     */
    AlbumPickerPage albumMenu;

    /**
     * Set only by the keyboard callbacks, and read by toggleEmotionPanel to decide which input to
     * show.
     */
    private boolean keyboardShown;
    /**
     * Stays null until a place object arrives through b(Object).
     */
    private String locationDesc;

    /**
     * Passed to SNSBizManager.updateStatus as the visibility flag for the post.
     */
    boolean isPublic = true;

    /**
     * Holds the last share task started, so activity results can be forwarded to it.
     */
    private ShareTask shareHandler;

    /**
     * The annotation wires the emotion icon, the input, the place row and the emotion layout's
     * keyboard events to this page's handlers.
     */
    @ListenerDefs(a = {@SetListeners(a = R.id.iv_emotion, b = View.OnClickListener.class),
            @SetListeners(a = R.id.et_post_input_content, b = View.OnClickListener.class), @SetListeners(a = R.id.layout_place, b = View.OnClickListener.class),
            @SetListeners(a = R.id.emotion_edit_layout, b = KeyboardAwareLayout.OnKeyboardStateChangeListener.class)})
    public ReleaseStatusPage(PageActivity activity) {
        super(activity);
        setTitleText("记录心情");
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonText("发送", true);
        // Sending starts disabled and is enabled only once there is text or an image.
        setRightButtonEnabled(false);
        initInputViews();
    }

    /**
     * Does nothing for a null topic. Otherwise it shows the topic row, formatted as "#name#", and
     * returns this for chaining.
     */
    public ReleaseStatusPage setTopic(JSONObject topic) {
        if (topic != null) {
            topicJson = topic;
            topicLayout.setVisibility(View.VISIBLE);
            topicText.setText(String.format("#%s#", topicJson.optString("name")));
        }
        return this;
    }

    public ReleaseStatusPage setPublic(boolean isPublic) {
        this.isPublic = isPublic;
        return this;
    }

    /**
     * Turns the page into link mode: the image strip is hidden, the link card is shown, and send
     * is enabled straight away.
     */
    public ReleaseStatusPage setShareLink(JSONObject topic) {
        if (topic != null) {
            linkJson = topic;
            scrollView.setVisibility(View.GONE);
            linkLayout.setVisibility(View.VISIBLE);
            ImageCacheManager.display(linkPic, linkJson.optString("img_url"), R.drawable.ic_no_pic);
            linkText.setText(linkJson.optString("title"));
            setRightButtonEnabled(true);

            // Adding Uri.EMPTY makes the selected-image list non-empty, so updateSendEnabled and
            // submitStatus accept the post even with empty text. sendStatus's link branch never
            // reads this list.
            getSelectedImages().add(Uri.EMPTY);
        }
        return this;
    }

    private void initInputViews() {
        // Left, top and right padding are 16dp each and bottom padding is 0.
        contentInput.getEditText().setPadding(DensityUtils.dpToPx(this.y(), 16.0F),
                DensityUtils.dpToPx(this.y(), 16.0F),
                DensityUtils.dpToPx(this.y(), 16.0F), 0);
        textFilter = new EditTextFilter(contentInput.getEditText());
        textFilter.setTextChangedListener(this);
        // Called for its side effect of creating galleryMenu, so later getSelectedImages calls do
        // not return null.
        showContentDirectly();
        // WeChat sharing defaults to off until a post has saved the checkbox state.
        wechatCheck.setChecked(PrefUtils.getBoolean(this.y(), "pref_key_is_share_wechat", false));
        // Until the first post clears the first-post flag, QZone sharing is pre-checked. After
        // that the saved choice is used.
        if (PrefUtils.getBoolean(this.y(), "pref_key_is_first_post_sns_status", true)) {
            spaceCheck.setChecked(true);
        } else {
            spaceCheck.setChecked(PrefUtils.getBoolean(this.y(), "pref_key_is_share_space", false));
        }
    }

    @Override
    public void a(Object data) {

    }

    @Override
    public void n() {
        KeyboardUtils.hideKeyboardFromView(contentInput.getEditText());
    }

    private void toggleEmotionPanel() {
        if (s().getHeight() <= 0) {
            // the bottom panel has no height yet
            setPanelHeight(KeyboardUtils.getPanelWidth(this.y()));
        }

        if (emotionPanel == null) {
            emotionPanel = new EmotionPage(this);
            emotionPanel.bindEditText(contentInput.getEditText());
            emotionPanel.setEmotionMenuVisibility(View.GONE);
        }

        // the emotion panel is already shown without the keyboard, so switch back to the keyboard
        if (keyboardShown || r() != emotionPanel) {
            // The keyboard is hidden before the panel is made visible and the emotion page is
            // passed to a(), so both do not occupy the bottom area at once.
            KeyboardUtils.hideKeyboardFromView(contentInput.getEditText());
            s().setVisibility(View.VISIBLE);
            a(emotionPanel, null);
        } else {
            // Reached only when the keyboard is hidden and r() is already the emotion panel, so a
            // second tap brings the keyboard back.
            KeyboardUtils.showKeyboard(contentInput.getEditText());
        }
    }

    /**
     * Records the keyboard height as the panel height, so an emotion panel opened later takes up
     * the same space as the keyboard.
     */
    @Override
    public void onKeyboardShown(int height) {
        keyboardShown = true;
        menuLayout.setVisibility(View.VISIBLE);
        k();
        s().setVisibility(View.VISIBLE);
        setPanelHeight(height);
    }

    @Override
    public void onKeyboardHidden() {
        keyboardShown = false;
        // if keyboard is hidden and no inner panel is shown, then we hide bottom panel
        if (r() == null) {
            hideInputPanels();
        }
    }

    /**
     * Layout is requested only when the height actually changes, which avoids a relayout on
     * repeated keyboard callbacks. The parent must use RelativeLayout params or the cast fails.
     */
    private void setPanelHeight(int height) {
        ViewGroup panel = s();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) panel.getLayoutParams();
        if (layoutParams.height != height) {
            layoutParams.height = height;
            panel.requestLayout();
        }
    }

    private void hideInputPanels() {
        s().setVisibility(View.GONE);
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the gallery manager once, with a limit of 9 and its three listeners, and returns the
     * same instance on later calls.
     */
    protected GalleryMenuManager showContentDirectly() {
        if (galleryMenu == null) {
            galleryMenu = new GalleryMenuManager(this.y()).setScrollView(scrollView).setEditText(contentInput.getEditText()).setMaxCount(9);
            galleryMenu.setImageSelectListener(new GalleryImageListener(this));
            galleryMenu.setCloseImageListener(new GalleryCloseListener(this));
            galleryMenu.setPictureChooserListener(new PictureChooserClickListener(this));
        }
        return galleryMenu;
    }

    void onImageCountChanged(int count) {
        updateSendEnabled();
    }

    private void updateSendEnabled() {
        // Send is disabled only when the text is empty and the image list is null or empty. Text
        // alone or one image is enough to enable it.
        if (TextUtils.isEmpty(textFilter.getText()) && (getSelectedImages() == null || getSelectedImages().size() <= 0)) {
            setRightButtonEnabled(false);
        } else {
            setRightButtonEnabled(true);
        }
    }

    /**
     * Returns true, consuming the event, after hiding the panels and dismissing loading when r()
     * is non-null. Otherwise the superclass decides.
     */
    @Override
    public boolean i_() {
        boolean ret;
        if (r() != null) {
            hideInputPanels();
            k();
            LoadingPage.dismiss(this.y());
            ret = true;
        } else {
            ret = super.i_();
        }
        return ret;
    }

    @Override
    protected void onLeftButtonClick() {
        KeyboardUtils.hideKeyboardFromView(contentInput.getEditText());
        LoadingPage.dismiss(this.y());
        super.onLeftButtonClick();
    }

    @Override
    protected void onRightButtonClick() {
        submitStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_emotion:
                toggleEmotionPanel();
                break;
            case R.id.et_post_input_content:
                KeyboardUtils.showKeyboard(contentInput.getEditText());
                break;
            case R.id.layout_place:
                // A new LocationPickPage is created and a(null, true) is called on it. b(Object)
                // handles com.tencent.b.a.g values, the same type that page lists.
                new LocationPickPage(this.y()).a(null, true);
                break;
        }
    }

    private void submitStatus() {
        // Same content rule as updateSendEnabled, checked again because this can be reached
        // however the button state was set.
        if (TextUtils.isEmpty(textFilter.getText()) && (getSelectedImages() == null || getSelectedImages().size() <= 0)) {
            ToastUtil.show("请输入一点内容,或插入图片！");
            return;
        }

        KeyboardUtils.hideKeyboardFromView(contentInput.getEditText());

        // With no network, the method stops after the toast: no share is started and no location
        // is requested.
        if (NetworkUtils.getNetworkType(TalvadorApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            ToastUtil.show("未连接网络");
        } else {
            // The share parameters are built only when at least one sync target is checked.
            if (wechatCheck.isChecked() || spaceCheck.isChecked()) {
                ShareParams params = new ShareParams();
                // Link mode shares the link's title, URL, image and excerpt. Otherwise the typed
                // text becomes the summary.
                if (linkJson != null) {
                    params.setTitle(linkJson.optString("title"));
                    params.setTargetUrl(linkJson.optString("content_url"));
                    params.setImageUrl(linkJson.optString("img_url"));
                    params.setSummary(linkJson.optString("excerpt"));
                } else {
                    params.setSummary(textFilter.getText());

                    List images = getSelectedImages();
                    if (images != null && images.size() > 0) {
                        // Only the first selected image is shared.
                        String path = ((Uri) images.get(0)).getPath();

                        // Only paths starting with "/" are treated as local files and re-encoded.
                        // Other paths go to the share parameters unchanged.
                        if (path.startsWith("/")) {
                            File file = new File(path);
                            if (!file.exists() || !file.isFile()) {
                                Logger.warn("image file not found: %s", path);
                            }

                            // The image is re-encoded within BitmapUtils.MAX_DIMENSION. A null
                            // result falls back to the original file's path.
                            File imageFile = BitmapUtils.decodeToFile(TalvadorApplication.getInstance(), Uri.fromFile(file), BitmapUtils.MAX_DIMENSION);
                            if (imageFile == null) {
                                imageFile = file;
                            }
                            path = imageFile.getPath();
                        }
                        params.setImagePath(path);
                    }
                }

                // Each checked target starts its own share task, using the same parameters.
                if (wechatCheck.isChecked()) {
                    ToastUtil.show("正在同步微信朋友圈");
                    shareHandler = ShareManager.getShareTask(this.y(), ShareType.SHARE_TYPE_WECHAT_TIMELINE);
                    shareHandler.execute(params, new TopicSquareEmptyListener(this));
                }
                if (spaceCheck.isChecked()) {
                    ToastUtil.show("正在同步QQ空间");
                    shareHandler = ShareManager.getShareTask(this.y(), ShareType.SHARE_TYPE_QQ_QZONE);
                    shareHandler.execute(params, new ShareSpaceFlagListener(this));
                }
            }

            // Loading stays visible while the location is requested. LocationResultListener
            // receives the result.
            LoadingPage.show(this.y());
            LocationUtils.requestLocation(this.y(), new LocationResultListener(this));
        }
    }

    /**
     * Builds the status from the current user and the composed content, then posts it through
     * SNSBizManager. StatusPostResultListener is given both this page and the status.
     */
    void sendStatus(double longitude, double latitude) {
        UserInfo user = TalvadorApplication.getInstance().getUserInfo();
        SNSStatus status = new SNSStatus();
        status.uid = user.uid;
        status.nickname = user.nickname;
        status.avatarUrl = user.avatarUrl;
        status.timestamp = System.currentTimeMillis();

        try {
            JSONObject content = new JSONObject();
            content.put("text", textFilter.getText());

            // link or photo
            if (linkJson != null) {
                // Type 2 marks a link post. Type 1 marks a text or photo post.
                status.type = 2;

                content.put("share_link_logo", linkJson.optString("img_url"));
                content.put("share_link_url", linkJson.optString("content_url"));
                content.put("share_link_text", linkJson.optString("title"));
            } else {
                // Each selected Uri's path becomes one entry of photo_urls. With no images the key
                // is left out.
                status.type = 1;
                List images = getSelectedImages();
                if (images != null && images.size() > 0) {
                    JSONArray photos = new JSONArray();
                    for (Uri uri : (List<Uri>) images) {
                        photos.put(uri.getPath());
                    }
                    content.put("photo_urls", photos);
                }
            }

            // topic
            if (topicJson != null) {
                // optLong yields 0 when the topic has no "id".
                content.put("topic_id", topicJson.optLong("id"));
                content.put("topic", topicJson);
            }

            // location
            if (longitude != 0 && latitude != 0) {
                // Location is attached only when both coordinates are non-zero. A longitude of
                // 121.5 with a latitude of 0 is left out.
                JSONObject location = new JSONObject();
                location.put("longitude", longitude);
                location.put("latitude", latitude);
                // org.json drops a key whose value is null, so "desc" is absent when no place was
                // picked.
                location.put("desc", locationDesc);
                content.put("location", location);
            }

            // If any put throws, setContent is skipped and the status is still posted without its
            // content.
            status.setContent(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // isPublic is passed along as given by setPublic, true by default.
        SNSBizManager.updateStatus(status, isPublic, new StatusPostResultListener(this, status));
    }

    /**
     * Runs after a successful post. It hands the status to e(), broadcasts it as a new status,
     * stores the share choices and closes the keyboard before calling a_(true).
     */
    void onStatusPosted(SNSStatus status) {
        e(status);
        EventBus.getInstance().post(EventType.TALVADOR_SNS_NEW_STATUS, status);

        PrefUtils.putBoolean(this.y(), "pref_key_is_share_wechat", wechatCheck.isChecked());
        // The first successful post only clears the first-post flag. Later posts store the QZone
        // checkbox state, matching how initInputViews reads them.
        if (PrefUtils.getBoolean(this.y(), "pref_key_is_first_post_sns_status", true)) {
            PrefUtils.putBoolean(this.y(), "pref_key_is_first_post_sns_status", false);
        } else {
            PrefUtils.putBoolean(this.y(), "pref_key_is_share_space", spaceCheck.isChecked());
        }
        KeyboardUtils.hideKeyboardFromView(contentInput.getEditText());
        a_(true);
    }

    /**
     * Activity results go to the most recent share task, which is the QZone task when both sync
     * targets were checked.
     */
    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        if (shareHandler != null) {
            shareHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public AlbumPickerPage createAlbumMenu() {
        int max = 9;
        // The picker is created with a limit of 9 and a null listener.
        albumMenu = new AlbumPickerPage(this.y(), max).setListener((PickerListener) null);
        return albumMenu;
    }

    /**
     * Returns null only before galleryMenu exists. After construction it is the gallery manager's
     * list.
     */
    public List getSelectedImages() {
        return galleryMenu != null ? galleryMenu.getSelectedImages() : null;
    }

    /**
     * Copy handed to the album picker; it is replaced by the list delivered in b(Object).
     */
    private List selectedImages = new ArrayList();

    protected final void refreshAlbumMenu() {
        boolean menuExisted = true;
        if (albumMenu == null) {
            menuExisted = false;
            albumMenu = createAlbumMenu();
        }

        // The current selection is copied into selectedImages, not shared, so the picker works on
        // its own list.
        final List currentImages = getSelectedImages();
        if (currentImages != null) {
            selectedImages.clear();
            selectedImages.addAll(currentImages);
        }

        int max = 9;
        // The pick limit is 9 minus the images captured in the picker. With 2 captured, 7 more can
        // be picked.
        albumMenu.setLimit(max - albumMenu.getCapturedCount()).setPickedUris(selectedImages).setMode(2).a(menuExisted, true);
    }

    @Override
    public void b(Object data) {
        // A List result replaces selectedImages and is pushed into the gallery. A
        // com.tencent.b.a.g result sets the place text and locationDesc. Anything else is ignored.
        if (data != null && data instanceof List) {
            selectedImages = (List) data;
            showContentDirectly().setImages(selectedImages);
        } else if (data != null && data instanceof com.tencent.b.a.g) {
            com.tencent.b.a.g place = (com.tencent.b.a.g) data;
            placeText.setText(place.a());
            locationDesc = place.a();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit rechecks whether send should be enabled.
        updateSendEnabled();
    }
}
