package cn.talvador.playercommunity.pages.accompany;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.ui.OverScrollListViewWrapper;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;
import cn.talvador.playercommunity.lib.ui.GridViewInScrollView;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.pages.gamelobby.GameLobbyCache;
import cn.talvador.playercommunity.pages.gamelobby.RoleAuthPage;
import cn.talvador.playercommunity.pages.gamelobby.GameLobbyState;
import cn.talvador.playercommunity.pages.personal.RoleListPage;
import cn.talvador.playercommunity.pages.personal.RoleListType;
import cn.talvador.playercommunity.pages.sns.MySnsStatusPage;
import cn.talvador.playercommunity.pages.sns.MySnsPostsPage;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Coach profile page. User info, latest post, album photos and coach status are loaded together in
 * one pipeline request.
 */
@InsertPageLayout(a = R.layout.talvador_page_mentor_info,
        b = R.id.container)
public class MentorInfoPage extends CommonPage implements OnClickListener {

    @InjectView(a = R.id.lv_content)
    private OverScrollListViewWrapper contentList;
    @InjectView(a = R.id.gv_gallery, d = true)
    private GridViewInScrollView galleryGrid;
    @InjectView(a = R.id.tv_sex_age, d = true)
    private TextView sexAgeText;
    @InjectView(a = R.id.tv_constellation, d = true)
    private TextView constellationText;
    @InjectView(a = R.id.layout_person_sns_status,
            b = OnClickListener.class,
            d = true)
    private View snsStatusLayout;
    @InjectView(a = R.id.iv_status_icon, d = true)
    private ImageView statusIcon;
    @InjectView(a = R.id.tv_status_content, d = true)
    private TextView statusText;
    @InjectView(a = R.id.layout_mentor_introduction, d = true)
    private View introductionLayout;
    @InjectView(a = R.id.tv_mentor_introduction, d = true)
    private TextView introductionText;
    @InjectView(a = R.id.layout_talk_and_take_it,
            b = OnClickListener.class)
    private View talkAndTakeLayout;

    private View headerView;
    private UserInfo userInfo;
    /**
     * Coach's user id, set by setUserAndTitle and used by every request in loadMentorInfo.
     */
    int uid;
    private JSONObject coachInfo;
    private CoachImageAdapter galleryAdapter;
    ArrayList photoUrls;
    private AlertDialog memberPickerDialog;
    NumberPicker memberPicker;

    @ListenerDefs(a = {
            @SetListeners(a = R.id.layout_talk, b = OnClickListener.class),
            @SetListeners(a = R.id.layout_take_it, b = OnClickListener.class)})
    public MentorInfoPage(PageActivity pageActivity) {
        super(pageActivity);
        // Runs in the constructor, before setUserAndTitle, so it must not depend on uid.
        showContentDirectly();
    }

    public MentorInfoPage setUserAndTitle(int uid, String title) {
        this.uid = uid;
        setTitleText(title);
        return this;
    }

    private void showContentDirectly() {
        showLoading();
        setLeftButtonVisibility(View.VISIBLE);
        photoUrls = new ArrayList();
        userInfo = TalvadorApplication.getInstance().getUserInfo();
        headerView = g(R.layout.talvador_page_mentor_info_header);
        contentList.addHeaderView(headerView, null, false);
        // The list has no rows of its own; all content lives in the header.
        contentList.setAdapter(null);
    }

    @Override
    public void b(Object result) {
        if (result != null && result instanceof JSONObject) {
            // Only a JSONObject result switches the role; anything else is ignored.
            GameLobbyCache.getInstance().switchRole((JSONObject) result, true);
        }
    }

    @Override
    public void a(Object data) {
        // Reloads without the loading overlay.
        loadMentorInfo(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_talk:
                openChat();
                break;
            case R.id.layout_take_it:
                onTakeItClick();
                break;
            case R.id.layout_person_sns_status:
                openSnsStatus();
                break;
        }
    }

    @Override
    protected boolean onRetryClick() {
        // Besides answering, this starts a load with the overlay shown, so every call sends a new
        // request.
        loadMentorInfo(true);
        return (true);
    }


    private void loadMentorInfo(boolean isLoadingContent) {
        try {
            if (isLoadingContent) {
                LoadingPage.show(y());
            }

            // bindData reads each response by its request path, so the paths here and in bindData
            // must match.
            List plPram = new ArrayList();
            JSONObject reloadInfoParam = new JSONObject();
            reloadInfoParam.put("uid", uid);
            plPram.add(new Pair("/whmp/user.info", reloadInfoParam));
            JSONObject snsParam = new JSONObject();
            snsParam.put("uid", uid);
            snsParam.put("size", 1);
            // No upper bound on the post id, so with size 1 only the newest post is requested.
            snsParam.put("max_status_id", Long.MAX_VALUE);
            plPram.add(new Pair("/whmp/status.myPosts", snsParam));
            JSONObject albumParams = new JSONObject();
            albumParams.put("biz_id", uid);
            albumParams.put("biz_type", 1);
            albumParams.put("album_id", 0);
            albumParams.put("page", 1);
            // First page only, at most 8 photos.
            albumParams.put("page_size", 8);
            plPram.add(new Pair("/whmp/album.picList", albumParams));
            // Carries the viewer's own uid plus the coach's uid as coach_uid.
            JSONObject coachInfoParams = TalvadorApplication.getInstance().getUserInfo().toUidJson();
            coachInfoParams.put("coach_uid", uid);
            plPram.add(new Pair("/whmp/coach.info", coachInfoParams));
            ApiClient.sendPipeline(plPram, new CoachDetailCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            showState("获取陪玩老师资料失败", true, null, null);
        }
    }

    void bindData(JSONObject responses) {
        bindUserInfo(responses.optJSONObject("/whmp/user.info"));
        bindGallery(responses.optJSONObject("/whmp/album.picList"));
        bindStatus(responses.optJSONObject("/whmp/status.myPosts"));
        coachInfo = responses.optJSONObject("/whmp/coach.info");
        // The order buttons are hidden only when this is already the viewer's coach and no Alipay
        // payment is pending. A missing coach.info keeps them visible.
        if (coachInfo != null && coachInfo.optInt("is_my_coach") == 1 && coachInfo.optInt("wait_ali_pay") == 0) {
            talkAndTakeLayout.setVisibility(View.GONE);
        } else {
            talkAndTakeLayout.setVisibility(View.VISIBLE);
        }
        // showContent runs only on the first successful bind.
        if (!isContentVisible()) {
            showContent();
        }
    }

    private void bindGallery(JSONObject responses) {
        photoUrls.clear();
        // With no photos, one empty URL is added so the grid still has a single cell.
        if (null == responses || responses.isNull("list") || responses.optJSONArray("list").length() == 0) {
            photoUrls.add("");
        } else {
            JSONArray list = responses.optJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                photoUrls.add(list.optJSONObject(i).optString("url"));
            }
        }
        // The adapter keeps a reference to photoUrls. Later loads refill that same list and
        // notify, so the list must be changed in place, not reassigned.
        if (galleryAdapter == null) {
            galleryAdapter = new CoachImageAdapter(this, y(), photoUrls);
            galleryGrid.setAdapter(galleryAdapter);
            galleryGrid.setOnItemClickListener(new ImageClickListener(this));
        } else {
            galleryAdapter.notifyDataSetChanged();
        }
    }

    private void bindStatus(JSONObject responses) {
        JSONArray posts = responses.optJSONArray("list");
        if (posts.length() == 0) {
            snsStatusLayout.setVisibility(View.GONE);
        } else {
            JSONObject statusInfo = posts.optJSONObject(0);
            // Types other than 1 and 2 leave the icon and text as they were.
            if (statusInfo.optInt("status_type") == 1) { //status_text_image
                if (statusInfo.isNull("photo_urls")) {
                    statusIcon.setVisibility(View.GONE);
                } else {
                    JSONArray picarr = statusInfo.optJSONArray("photo_urls");
                    if (picarr.length() == 0) {
                        statusIcon.setVisibility(View.GONE);
                    } else {
                        String url = picarr.optString(0);
                        ImageCacheManager.display(statusIcon, url, R.drawable.ic_no_pic);
                    }
                }
                statusText.setText(EmotionManager.getInstance().replaceEmotions(statusInfo.optString("text")));
            } else if (statusInfo.optInt("status_type") == 2) { //status_share_link
                if (statusInfo.isNull("share_link_logo")) {
                    statusIcon.setVisibility(View.GONE);
                } else {
                    String url = statusInfo.optString("share_link_logo");
                    ImageCacheManager.display(statusIcon, url, R.drawable.ic_no_pic);
                }
                String linktextTitle = statusInfo.optString("share_link_text");
                if (TextUtils.isEmpty(linktextTitle)) {
                    linktextTitle = statusInfo.optString("share_link_text");
                }
                statusText.setText(EmotionManager.getInstance().replaceEmotions(linktextTitle));
            }
        }
    }

    private void bindUserInfo(JSONObject userdata) {
        String title = userdata.optString("nickname");
        setTitleText(title);
        AppHelper.updateProfile(uid, title, userdata.optString("avatar_url"));
        // A sex of 1 gets the male background; any other value gets the female one.
        sexAgeText.setBackgroundResource(userdata.optInt("sex") == 1 ? R.drawable.talvador_bg_sex_male : R.drawable.talvador_bg_sex_female);
        Long birthday = userdata.optLong("birthday");
        // Whole 365-day years since birthday, in milliseconds. For example, 10,000 elapsed days
        // gives 27. Leap days are ignored.
        sexAgeText.setText(((System.currentTimeMillis() - birthday) / 1000 / 60 / 60 / 24 / 365) + "");
        constellationText.setText(ZodiacDateUtil.getZodiac(birthday));
        String introduction = userdata.optString("signature");
        if (TextUtils.isEmpty(introduction)) {
            introductionLayout.setVisibility(View.GONE);
        } else {
            introductionText.setText(introduction);
        }
    }

    /**
     * Does nothing until coach.info has loaded. With no current room, the role selector opens.
     * With an unauthenticated role, the auth page opens. Otherwise ordering needs status 0, or the
     * viewer's own coach with an Alipay payment pending.
     */
    private void onTakeItClick() {
        if (coachInfo != null) {
            GameLobbyState gs = GameLobbyCache.getInstance().getCurrentRoom();
            if (gs == null) {
                new RoleListPage(y())
                        .setListType(RoleListType.RoleList_Accompany_selector)
                        .a((Object) null, true);
            } else if (!gs.isAuthenticated()) {
                ToastUtil.show("找老师陪玩前需要先认证角色哦");
                new RoleAuthPage(y()).setRoleInfo(gs.getRoleInfo()).a((Object) null, true);
            } else {
                if (coachInfo.optInt("status") == 0 || (1 == coachInfo.optInt("is_my_coach")
                        && 1 == coachInfo.optInt("wait_ali_pay"))) {
                    showRoomCountDialog();
                } else {
                    // Status 1 gets the busy message; any other non-zero status gets the off-duty
                    // message.
                    if (coachInfo.optInt("status") == 1) {
                        ToastUtil.show("老师正在战斗中，不如先自己开黑爽一把");
                    } else {
                        ToastUtil.show("老师已经下班了，快去找其他老师陪玩吧");
                    }
                }
            }
        }
    }


    private void showRoomCountDialog() {
        // The dialog is built once and kept.
        if (memberPickerDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(y());
            View contentView = y().getLayoutInflater().inflate(R.layout.talvador_page_create_room_member_picker, null);
            memberPicker = (NumberPicker) contentView.findViewById(R.id.picker_member_count);
            memberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // setValue runs against the default range, and setMinValue(1) then lifts the value, so
            // the picker starts at 1.
            memberPicker.setValue(1);
            memberPicker.setMaxValue(999);
            memberPicker.setMinValue(1);
            builder.setTitle("请选择游戏局数");
            builder.setView(contentView);
            builder.setCancelable(true);
            builder.setPositiveButton("确定", new OrderDialogListener(this));
            memberPickerDialog = builder.create();
        }
        memberPickerDialog.show();
    }


    private void openChat() {
        if (coachInfo != null) {
            MessageKey lastMK = TalvadorApplication.getInstance().getUploadHandler();
            // A new ChatPage is created only when the last message key is not a type-2 key for
            // this uid.
            if (lastMK != null && lastMK.msgType == 2
                    && lastMK.targetId == uid) {
                v().a(ChatPage.class, true);
            } else {
                MessageKey mk = MessageKey.of(2, uid);
                new ChatPage(y()).bind(mk, coachInfo.optString("coach_name"), coachInfo.optString("coach_icon"))
                        .a(null, true);
            }
        }
    }

    private void openSnsStatus() {
        // userInfo is the logged-in user read at construction. Their own profile opens their
        // status page; anyone else's opens that uid's posts.
        if (uid == userInfo.uid) {
            new MySnsStatusPage(y()).a((Object) null, true);
        } else {
            new MySnsPostsPage(y())
                    .setUid(uid)
                    .a((Object) null, true);
        }
    }
}
