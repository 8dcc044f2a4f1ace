package cn.talvador.playercommunity.pages.personal;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.animation.AnimationCache;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.common.page.MenuPage;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.common.ui.DotaHeroAvatarView;
import cn.talvador.playercommunity.common.util.LocationUtils;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.common.ui.OverScrollListViewWrapper;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;
import cn.talvador.playercommunity.pages.dotalegends.ArenaType;
import cn.talvador.playercommunity.pages.dotalegends.DTLManager;
import cn.talvador.playercommunity.pages.dotalegends.DotaLegendCache;
import cn.talvador.playercommunity.pages.dotalegends.TeamEvaluationPage;
import cn.talvador.playercommunity.pages.gamelobby.GameLobbyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@InsertPageLayout(a = R.layout.talvador_page_user_info, b = R.id.container)
public class UserInfoPage extends CommonPage implements View.OnClickListener, EventListener {

    @InjectView(a = R.id.layout_talk, b = View.OnClickListener.class)
    private View talkLayout;

    @InjectView(a = R.id.layout_follow, b = View.OnClickListener.class)
    private View followLayout;

    @InjectView(a = R.id.layout_un_follow, b = View.OnClickListener.class)
    private View unfollowLayout;

    @InjectView(a = R.id.layout_drop_into_blacklist, b = View.OnClickListener.class)
    private View blacklistLayout;

    @InjectView(a = R.id.layout_drop_out_of_blacklist, b = View.OnClickListener.class)
    private View unblacklistLayout;

    @InjectView(a = R.id.lv_content)
    OverScrollListViewWrapper contentList;


    int targetUid;
    private int gameId;
    long roleId;
    private int serverPartId;
    private boolean restricted;
    UserInfo currentUser;
    JSONObject userInfo;
    List roleList;
    List battleRecords;
    ArrayList photoUrls;
    private List recordList;

    private RoleListAdapter2 roleListAdapter;
    GroupListAdapter2 recordAdapter;
    RecordListAdapter battleRecordAdapter;
    private PhotoAdapter photoAdapter;
    private LolViews lolViews;
    private DotaLegendsViews roleViews;
    int page = 1;
    private boolean firstLoad;
    EventBus eventCenter;
    BasicInfoViews profileViews;
    View activeView;
    View headerView;
    private SparseIntArray winningIcons;
    
    String[] menuItems = new String[] {
        "\u53d6\u6d88\u5173\u6ce8",
        "\u62c9\u9ed1",
        "\u62c9\u9ed1\u5e76\u4e3e\u62a5"
    };

    public UserInfoPage(PageActivity activity) {
        super(activity);
        showContentDirectly();
    }

    /**
     * This entry shows the full profile with no role chosen. -1 marks gameId, roleId and
     * serverPartId as unset, and back closes any opened role panel first.
     */
    public UserInfoPage setTargetUser(int targetUid, String targetName) {
        this.targetUid = targetUid;
        setTitleText(targetName);
        this.gameId = -1;
        this.roleId = -1L;
        this.serverPartId = -1;
        this.restricted = false;
        return this;
    }

    /**
     * Restricted pages show only the given role of game 1, and back leaves the page at once.
     */
    public UserInfoPage setTargetRole(int targetUid, String targetName, long roleId) {
        this.targetUid = targetUid;
        setTitleText(targetName);
        this.gameId = 1;
        this.roleId = roleId;
        this.serverPartId = -1;
        this.restricted = true;
        return this;
    }

    /**
     * Same as setTargetRole, but for game 2, which also needs the server part id.
     */
    public UserInfoPage setTargetDotaRole(int targetUid, String targetName, long roleId, int serverPartId) {
        this.targetUid = targetUid;
        setTitleText(targetName);
        this.gameId = 2;
        this.roleId = roleId;
        this.serverPartId = serverPartId;
        this.restricted = true;
        return this;
    }

    private void showContentDirectly() {
        showLoading();
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonIcon(A().getDrawable(R.drawable.talvador_icon_more));
        // 0 and 8 are View.VISIBLE and View.GONE. The more button stays hidden until a relation
        // state shows it.
        setRightButtonVisibility(View.GONE);
        this.firstLoad = true;
        this.currentUser = TalvadorApplication.getInstance().getUserInfo();
        this.eventCenter = EventBus.getInstance();
        // All four relation events are handled the same way, by reloading only the relation and
        // buttons.
        this.eventCenter.register(EventType.TALVADOR_FOLLOW_FRIEND, this);
        this.eventCenter.register(EventType.TALVADOR_UNFOLLOW_FRIEND, this);
        this.eventCenter.register(EventType.TALVADOR_PULL_TO_BLACKLIST, this);
        this.eventCenter.register(EventType.TALVADOR_REMOVE_FROM_BLACKLIST, this);
        this.roleList = new ArrayList();
        this.recordList = new ArrayList();
        this.photoUrls = new ArrayList();
        this.battleRecords = new ArrayList();
        this.headerView = g(R.layout.talvador_page_user_info_header);
        this.contentList.initRefreshHeader();
        this.contentList.setOnRefreshListener(new RefreshListener(this));
        this.contentList.initDefaultFooter();
        this.contentList.setOnLoadMoreListener(new LoadMoreListener2(this));
        this.battleRecordAdapter = new RecordListAdapter(this, y(), battleRecords);
        // On older Android versions, ListView requires header views to be added before setAdapter.
        // false makes the header non-selectable.
        this.contentList.addHeaderView(headerView, null, false);
        this.contentList.setAdapter(battleRecordAdapter);
        this.contentList.setOnItemClickListener(new RoleDetailItemClickListener(this));
        this.lolViews = new LolViews(this).initLists();
        this.profileViews = new BasicInfoViews(this).bindListeners();
        this.roleViews = new DotaLegendsViews(this).init();
        this.winningIcons = new SparseIntArray();
        // Keys 3 to 9 match the streak lengths bindBattleRecords can produce. Key 9 is the capped
        // top streak.
        this.winningIcons.put(3, R.drawable.talvador_icon_winning_three);
        this.winningIcons.put(4, R.drawable.talvador_icon_winning_four);
        this.winningIcons.put(5, R.drawable.talvador_icon_winning_five);
        this.winningIcons.put(6, R.drawable.talvador_icon_winning_six);
        this.winningIcons.put(7, R.drawable.talvador_icon_winning_seven);
        this.winningIcons.put(8, R.drawable.talvador_icon_winning_eight);
        this.winningIcons.put(9, R.drawable.talvador_icon_winning_master);
    }

    @Override
    public void d(Object data) {
        loadData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_talk:
                openChat();
                break;
            case R.id.layout_follow:
                follow();
                break;
            case R.id.layout_un_follow:
                unfollow();
                break;
            case R.id.layout_drop_into_blacklist:
                showBlacklistMenu();
                break;
            case R.id.layout_drop_out_of_blacklist:
                removeFromBlacklist();
                break;
        }
    }

    @Override
    public void o() {
        super.o();
        eventCenter.unregister(this);
    }

    @Override
    public void onEvent(Event event) {
        loadRelation();
    }

    @Override
    public boolean i_() {
        // restricted表示仅显示指定角色信息
        if (restricted) {
            return super.i_();
        }
        // 如果展开了角色信息，则返回时关闭
        if (activeView != null && activeView.getVisibility() == View.VISIBLE) {
            // Resets the chosen role so the next loadData skips role requests. It also empties the
            // records and stops load-more before sliding the panel out.
            gameId = -1;
            roleId = -1L;
            serverPartId = -1;
            battleRecords.clear();
            battleRecordAdapter.notifyDataSetChanged();
            contentList.setLoadMoreEnabled(false);
            activeView.clearAnimation();
            activeView.startAnimation(createHideAnimation());
            // Returning true consumes back, so the page stays open after closing the panel.
            return true;
        }
        return super.i_();
    }

    @Override
    protected void onRightButtonClick() {
        showMenu();
    }

    @Override
    protected boolean onRetryClick() {
        // Each call also resets paging, clears the records, shows the loading page and starts a
        // full reload before returning true.
        page = 1;
        battleRecords.clear();
        LoadingPage.show(y());
        loadData(false);
        return true;
    }

    void loadData(boolean refresh) {
        try {
            List data = new ArrayList();
            JSONObject params = new JSONObject();

            params.put("uid", currentUser.uid);
            params.put("user_type", 1);
            params.put("target_uid", targetUid);
            data.add(new Pair("/whmp/relation.get", params));

            params = new JSONObject();
            params.put("uid", targetUid);
            data.add(new Pair("/whmp/user.info", params));

            params = new JSONObject();
            params.put("uid", targetUid);
            params.put("size", 1);
            params.put("max_status_id", Long.MAX_VALUE);
            // Asks for one post below the largest possible id, which is the newest post.
            data.add(new Pair("/whmp/status.myPosts", params));

            params = new JSONObject();
            params.put("biz_id", targetUid);
            params.put("biz_type", 1);
            params.put("album_id", 0);
            params.put("page", 1);
            params.put("page_size", 8);
            data.add(new Pair("/whmp/album.picList", params));

            // Restricted pages skip the group and role-list requests. Their binders then receive
            // null and leave those views unchanged.
            if (!restricted) {
                params = new JSONObject();
                params.put("uid", targetUid);
                data.add(new Pair("/whmp/group.groupList", params));

                params = new JSONObject();
                params.put("uid", targetUid);
                data.add(new Pair("/whmp/gameRole.myRoleList", params));
            }

            // Role details are requested only once a role is chosen. Game 1 also fetches the first
            // page of records; game 2 fetches only its role data.
            if (roleId > 0L) {
                if (gameId == 1) {
                    params = new JSONObject();
                    params.put("uid", targetUid);
                    params.put("role_id", roleId);
                    data.add(new Pair("/whmp/gameRole.getRole", params));

                    params = new JSONObject();
                    params.put("role_id", roleId);
                    params.put("page", page);
                    params.put("page_size", 20);
                    data.add(new Pair("/whmp/gameRole.roleRecordList", params));
                } else {
                    if (gameId == 2) {
                        params = new JSONObject();
                        params.put("uid", targetUid);
                        params.put("role_id", roleId);
                        params.put("server_part_id", serverPartId);
                        data.add(new Pair("/whmp/gameRole.getDaotaRole", params));
                    }
                }
            }

            ApiClient.sendPipeline(data, new PersonalLoadCallback(this, refresh));
        } catch (Exception e) {
            e.printStackTrace();
            LoadingPage.dismiss(y());
            contentList.finishRefresh();
            contentList.finishLoadMore();
            // With no profile bound yet, the whole page shows the error state. Once a profile is
            // shown, a toast is enough and the old data stays.
            if (userInfo == null) {
                showState("\u83b7\u53d6\u7528\u6237\u8d44\u6599\u5931\u8d25", true, null, null);
            } else {
                ToastUtil.show("\u83b7\u53d6\u7528\u6237\u8d44\u6599\u5931\u8d25");
            }
        }

    }

    /**
     * This uses the current page, which the last bind already advanced when a full page arrived.
     */
    final void loadRoleRecords() {
        try {
            JSONObject json = new JSONObject();
            json.put("role_id", roleId);
            json.put("page", page);
            json.put("page_size", 20);
            ApiClient.sendRequest("/whmp/gameRole.roleRecordList", json.toString(), new ReloadCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
            contentList.finishLoadMore();
            ToastUtil.show("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
        }
    }

    void bindResponse(JSONObject json) {
        // 首次加载时若战斗力低于459，延迟1秒后重新拉取
        if (!json.isNull("/whmp/gameRole.getRole") && firstLoad) {
            JSONObject roleInfo = json.optJSONObject("/whmp/gameRole.getRole");
            if (roleInfo.optInt("fight_score") < 459) {
                firstLoad = false;
                a(new RefreshRunnable(this), 1000L);
                return;
            }
        }
        updateRelation(json.optJSONObject("/whmp/relation.get"));
        bindProfile(json.optJSONObject("/whmp/user.info"));
        bindStatus(json.optJSONObject("/whmp/status.myPosts"));
        bindPhotos(json.optJSONObject("/whmp/album.picList"));
        bindGameRoles(json.optJSONObject("/whmp/group.groupList"));
        bindRoleList(json.optJSONObject("/whmp/gameRole.myRoleList"));
        bindLolRole(json.optJSONObject("/whmp/gameRole.getRole"));
        bindBattleRecords(json.optJSONObject("/whmp/gameRole.roleRecordList"), true);
        bindDotaRole(json.optJSONObject("/whmp/gameRole.getDaotaRole"));
        // Any gameId other than 1, including -1, selects the second game's panel.
        this.activeView = gameId == 1 ? lolViews.partLayout : roleViews.partLayout;
        // The basic profile and the role panel are shown as opposites. The profile shows only when
        // the page is not restricted and no role is chosen.
        profileViews.basicPartLayout.setVisibility(
            !restricted && roleId <= 0L ? View.VISIBLE : View.GONE);
        activeView.setVisibility(
            restricted || roleId > 0L ? View.VISIBLE : View.GONE);
        LoadingPage.dismiss(y());
        if (!isContentVisible()) {
            showContent();
        }
    }

    void updateRelation(JSONObject json) {
        if (currentUser.uid == targetUid) {
            showSelfButtons();
        } else {
            // Only values 1 to 5 change the buttons. A missing or other value, which optInt reads
            // as 0, leaves the previous button state in place.
            switch (json.optInt("relation_val")) {
                case 1:
                    showFollowingState();
                    break;
                case 2:
                    showBlacklistedState();
                    break;
                case 3:
                    showFollowedByOthersState();
                    break;
                case 4:
                    showReportedState();
                    break;
                case 5:
                    showFriendState();
                    break;
            }
        }
    }

    private void showSelfButtons() {
        setRightButtonVisibility(View.GONE);
        talkLayout.setVisibility(View.VISIBLE);
        followLayout.setVisibility(View.GONE);
        unfollowLayout.setVisibility(View.GONE);
        blacklistLayout.setVisibility(View.GONE);
        unblacklistLayout.setVisibility(View.GONE);
    }

    private void showFollowingState() {
        setRightButtonVisibility(View.GONE);
        talkLayout.setVisibility(View.GONE);
        followLayout.setVisibility(View.VISIBLE);
        unfollowLayout.setVisibility(View.GONE);
        blacklistLayout.setVisibility(View.VISIBLE);
        unblacklistLayout.setVisibility(View.GONE);
    }

    /**
     * This replaces menuItems for showMenu; the friend state sets the full menu again.
     */
    private void showBlacklistedState() {
        menuItems = new String[] {
            "\u62c9\u9ed1",
            "\u62c9\u9ed1\u5e76\u4e3e\u62a5"
        };
        setRightButtonVisibility(View.VISIBLE);
        talkLayout.setVisibility(View.GONE);
        followLayout.setVisibility(View.GONE);
        unfollowLayout.setVisibility(View.VISIBLE);
        blacklistLayout.setVisibility(View.GONE);
        unblacklistLayout.setVisibility(View.GONE);
    }

    private void showFollowedByOthersState() {
        setRightButtonVisibility(View.GONE);
        talkLayout.setVisibility(View.GONE);
        followLayout.setVisibility(View.VISIBLE);
        unfollowLayout.setVisibility(View.GONE);
        blacklistLayout.setVisibility(View.VISIBLE);
        unblacklistLayout.setVisibility(View.GONE);
    }

    private void showReportedState() {
        // A single-item menu replaces the array that showMenu reads.
        menuItems = new String[] { "\u4e3e\u62a5" };
        setRightButtonVisibility(View.VISIBLE);
        talkLayout.setVisibility(View.GONE);
        followLayout.setVisibility(View.GONE);
        unfollowLayout.setVisibility(View.GONE);
        blacklistLayout.setVisibility(View.GONE);
        unblacklistLayout.setVisibility(View.VISIBLE);
    }

    private void showFriendState() {
        menuItems = new String[] { "\u53d6\u6d88\u5173\u6ce8", "\u62c9\u9ed1", "\u62c9\u9ed1\u5e76\u4e3e\u62a5" };
        setRightButtonVisibility(View.VISIBLE);
        talkLayout.setVisibility(View.VISIBLE);
        followLayout.setVisibility(View.GONE);
        unfollowLayout.setVisibility(View.GONE);
        blacklistLayout.setVisibility(View.GONE);
        unblacklistLayout.setVisibility(View.GONE);
    }

    private void bindStatus(JSONObject statusInfo) {
        if (statusInfo != null) {
            JSONArray jsonArray = statusInfo.optJSONArray("list");
            // An empty list hides the status block. Status types other than 1 and 2 leave the
            // views as they were.
            if (jsonArray.length() == 0) {
                profileViews.snsStatusLayout.setVisibility(View.GONE);
            } else {
                JSONObject stateInfo = jsonArray.optJSONObject(0);
                // 文字 + 图片
                if (stateInfo.optInt("status_type") == 1) {
                    if (stateInfo.isNull("photo_urls")) {
                        profileViews.statusIconView.setVisibility(View.GONE);
                    } else {
                        JSONArray urlsArray = stateInfo.optJSONArray("photo_urls");
                        if (urlsArray.length() == 0) {
                            profileViews.statusIconView.setVisibility(View.GONE);
                        } else {
                            AppHelper.loadBigImage(profileViews.statusIconView, urlsArray.optString(0),
                                    R.drawable.ic_no_pic);
                        }
                    }
                    profileViews.statusContentView.setText(EmotionManager.getInstance()
                            .replaceEmotions(stateInfo.optString("text")));
                } else if (stateInfo.optInt("status_type") == 2) {
                    if (stateInfo.isNull("share_link_logo")) {
                        profileViews.statusIconView.setVisibility(View.GONE);
                    } else {
                        ImageCacheManager.display(profileViews.statusIconView, stateInfo.optString("share_link_logo"),
                                R.drawable.ic_no_pic);
                    }
                    String shareText = stateInfo.optString("share_link_text");
                    if (TextUtils.isEmpty(shareText)) {
                        shareText = stateInfo.optString("share_link_text");
                    }
                    profileViews.statusContentView.setText(EmotionManager.getInstance()
                            .replaceEmotions(shareText));
                }
            }
        }
    }

    private void bindProfile(JSONObject userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            String title = userInfo.optString("nickname");
            setTitleText(title);
            AppHelper.updateProfile(targetUid, title, userInfo.optString("avatar_url"));
            profileViews.sexAgeView.setBackgroundResource(userInfo.optInt("sex") == 1 ?
                    R.drawable.talvador_bg_sex_male : R.drawable.talvador_bg_sex_female);
            profileViews.fansNumView.setText("" + userInfo.optInt("fans_count"));
            JSONObject location = userInfo.optJSONObject("location");
            if (location != null && !TextUtils.isEmpty(LocationUtils.getLocation(y()))) {
                String latestLoc = LocationUtils.getLocation(y());
                // The stored location must hold at least three '#'-separated fields. Field 2 goes
                // in the latitude slot and field 1 in the longitude slot.
                String[] loc = latestLoc.split("#");
                double locDistance = com.tencent.b.a.f.a(location.optDouble("latitude"),
                        location.optDouble("longitude"),
                        Double.valueOf(loc[2]), Double.valueOf(loc[1]));
                // The raw result is divided by 1000 and rounded half-up to one decimal, e.g.
                // 12345.0 becomes "12.3km".
                profileViews.locationDistanceView.setText(
                    new BigDecimal(locDistance / 1000.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "km");
            }
            Long birthday = userInfo.optLong("birthday");
            // birthday is in milliseconds. Age is counted in whole 365-day years, e.g.
            // 630,720,000,000 ms gives 20.
            profileViews.sexAgeView.setText("" + (System.currentTimeMillis() - birthday) / 1000 / 60 / 60 / 24 / 365);
            profileViews.constellationView.setText(ZodiacDateUtil.getZodiac(birthday));
            String yyId = userInfo.optString("yy_id");
            if (TextUtils.isEmpty(yyId)) {
                profileViews.yyIdLayout.setVisibility(View.GONE);
            } else {
                profileViews.yyIdView.setText(yyId);
            }
            String label = userInfo.optString("label");
            if (TextUtils.isEmpty(label)) {
                profileViews.tagLayout.setVisibility(View.GONE);
            } else {
                profileViews.tagView.setText(label);
            }
            String signature = userInfo.optString("signature");
            if (TextUtils.isEmpty(signature)) {
                profileViews.signatureLayout.setVisibility(View.GONE);
            } else {
                profileViews.signatureView.setText(signature);
            }
            // Level icons are rebuilt from scratch on each bind. Level 0 shows a single distinct
            // icon plus the alert. Otherwise one icon is drawn per level, all high icons from
            // level 5 up and all low icons below it.
            profileViews.imageLevelIdLayout.removeAllViews();
            int level = userInfo.optInt("user_level");
            if (level == 0) {
                ImageView levelView = new ImageView(y());
                levelView.setImageResource(R.drawable.ic_level_not_credible);
                profileViews.imageLevelIdLayout.addView(levelView);
                profileViews.alertView.setVisibility(View.VISIBLE);
            } else {
                profileViews.alertView.setVisibility(View.GONE);
                for (int i = 1; i <= level; i++) {
                    ImageView levelView = new ImageView(y());
                    if (level >= 5) {
                        levelView.setImageResource(R.drawable.ic_level_high);
                    } else {
                        levelView.setImageResource(R.drawable.ic_level_low);
                    }
                    profileViews.imageLevelIdLayout.addView(levelView);
                }
            }
        }
    }

    private void bindPhotos(JSONObject photoInfo) {
        photoUrls.clear();
        // A missing or empty album still gets one "" entry, so the gallery shows one placeholder
        // cell instead of none.
        if (photoInfo == null || photoInfo.isNull("list") ||
                photoInfo.optJSONArray("list").length() == 0) {
            photoUrls.add("");
        } else {
            JSONArray jsonArray = photoInfo.optJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                photoUrls.add(jsonArray.optJSONObject(i).optString("url"));
            }
        }
        // The list is refilled in place. The adapter and click listener are set up only on the
        // first bind; later binds only notify.
        if (photoAdapter == null) {
            photoAdapter = new PhotoAdapter(this, y(), photoUrls);
            profileViews.galleryView.setAdapter(photoAdapter);
            profileViews.galleryView.setOnItemClickListener(new PhotoClickListener(this));
        } else {
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This fills the group list from group.groupList. A null response, as on restricted pages,
     * leaves the previous list untouched.
     */
    private void bindGameRoles(JSONObject response) {
        if (response != null) {
            recordList.clear();
            JSONArray jsonArray = response.optJSONArray("list");
            int length = jsonArray.length();
            if (length >= 1) {
                profileViews.groupListLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < length; i++) {
                    recordList.add(jsonArray.optJSONObject(i));
                }
                if (recordAdapter == null) {
                    recordAdapter = new GroupListAdapter2(this, y(), recordList);
                    profileViews.groupListView.setAdapter(recordAdapter);
                    profileViews.groupListView.setOnItemClickListener(new GroupItemClickListener(this));
                } else {
                    recordAdapter.notifyDataSetChanged();
                }
            } else {
                profileViews.groupListLayout.setVisibility(View.GONE);
            }
        }
    }

    private void bindRoleList(JSONObject response) {
        if (response != null) {
            roleList.clear();
            JSONArray jsonArray = response.optJSONArray("list");
            int length = jsonArray.length();
            if (length >= 1) {
                profileViews.roleListLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < length; i++) {
                    roleList.add(jsonArray.optJSONObject(i));
                }
                if (roleListAdapter == null) {
                    roleListAdapter = new RoleListAdapter2(this, y(), roleList);
                    profileViews.gameRoleListView.setAdapter(roleListAdapter);
                    profileViews.gameRoleListView.setOnItemClickListener(new RoleItemClickListener(this));
                } else {
                    roleListAdapter.notifyDataSetChanged();
                }
            } else {
                profileViews.roleListLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showMenu() {
        MenuPage menuPage = new MenuPage(y());
        menuPage.setItems(menuItems, new MenuItemListener(this));
        Animation popIn = AnimationCache.getPopIn();
        menuPage.setAnimations(popIn, AnimationCache.getPopOut(), popIn.getDuration());
        menuPage.a(null, true);
    }

    /**
     * Chat needs a bound profile for the nickname and avatar.
     */
    private void openChat() {
        if (userInfo == null) {
            ToastUtil.show("\u83b7\u53d6\u7528\u6237\u8d44\u6599\u5931\u8d25");
        } else {
            MessageKey msgKey = TalvadorApplication.getInstance().getUploadHandler();
            // If the current key is already a type 2 chat with this uid, the ChatPage class is
            // passed instead of building a new page.
            if (msgKey != null && msgKey.msgType == 2 &&
                    msgKey.targetId == targetUid) {
                v().a(ChatPage.class, true);
            } else {
                msgKey = MessageKey.of(2, targetUid);
                new ChatPage(y()).bind(msgKey, userInfo.optString("nickname"),
                        userInfo.optString("avatar_url")).a(null, true);
            }
        }
    }

    /**
     * follow and unfollow send the same payload keyed target_id. The blacklist calls use
     * target_uid instead.
     */
    private void follow() {
        if (targetUid == currentUser.uid) {
            ToastUtil.show("\u4e0d\u80fd\u5bf9\u81ea\u5df1\u64cd\u4f5c");
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("uid", currentUser.uid);
                json.put("target_id", targetUid);
                json.put("type", 1);
                // All puts happen before the loading page is shown, so a failure while building
                // the JSON leaves nothing to dismiss.
                LoadingPage.show(y());
                ApiClient.sendRequest("/whmp/follow.follow", json.toString(), new FollowCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("\u5173\u6ce8\u5931\u8d25");
            }
        }
    }

    final void unfollow() {
        if (targetUid == currentUser.uid) {
            ToastUtil.show("\u4e0d\u80fd\u5bf9\u81ea\u5df1\u64cd\u4f5c");
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("uid", currentUser.uid);
                json.put("target_id", targetUid);
                json.put("type", 1);
                LoadingPage.show(y());
                ApiClient.sendRequest("/whmp/follow.unfollow", json.toString(), new UnfollowCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("\u53d6\u6d88\u5173\u6ce8\u5931\u8d25");
            }
        }
    }

    final void blacklistUser() {
        if (targetUid == currentUser.uid) {
            ToastUtil.show("\u4e0d\u80fd\u5bf9\u81ea\u5df1\u64cd\u4f5c");
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("uid", currentUser.uid);
                json.put("target_uid", targetUid);
                LoadingPage.show(y());
                ApiClient.sendRequest("/whmp/blacklist.create", json.toString(), new BlacklistCallback2(this));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("\u62c9\u9ed1\u5931\u8d25");
            }
        }
    }

    private void removeFromBlacklist() {
        if (targetUid == currentUser.uid) {
            ToastUtil.show("\u4e0d\u80fd\u5bf9\u81ea\u5df1\u64cd\u4f5c");
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("uid", currentUser.uid);
                json.put("target_uid", targetUid);
                LoadingPage.show(y());
                ApiClient.sendRequest("/whmp/blacklist.delete", json.toString(), new RemoveBlacklistCallback2(this));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("\u79fb\u51fa\u9ed1\u540d\u5355\u5931\u8d25");
            }
        }
    }

    private void loadRelation() {
        try {
            JSONObject params = new JSONObject();
            params.put("uid", currentUser.uid);
            params.put("user_type", 1);
            params.put("target_uid", targetUid);
            ApiClient.sendRequest("/whmp/relation.get", params.toString(), new LoadCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            LoadingPage.dismiss(y());
            ToastUtil.show("\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25");
        }
    }

    final void showReportDialog() {
        LinearLayout dialogView = (LinearLayout) View.inflate(y(), R.layout.alert_report_content_view, null);
        RadioGroup reportRg = (RadioGroup) dialogView.findViewById(R.id.rg_bottom_bar);
        // The second reason starts checked. All six rows share one listener type bound to the same
        // group, and the six text views are passed to the confirm listener in order.
        reportRg.check(R.id.radio_btn2);
        dialogView.findViewById(R.id.layout_report_content1).setOnClickListener(
                new BottomBarItemOnClickListener(this, reportRg));
        dialogView.findViewById(R.id.layout_report_content2).setOnClickListener(
                new BottomBarItemOnClickListener(this, reportRg));
        dialogView.findViewById(R.id.layout_report_content3).setOnClickListener(
                new BottomBarItemOnClickListener(this, reportRg));
        dialogView.findViewById(R.id.layout_report_content4).setOnClickListener(
                new BottomBarItemOnClickListener(this, reportRg));
        dialogView.findViewById(R.id.layout_report_content5).setOnClickListener(
                new BottomBarItemOnClickListener(this, reportRg));
        dialogView.findViewById(R.id.layout_report_content6).setOnClickListener(
                new BottomBarItemOnClickListener(this, reportRg));
        TextView reportTextView1 = (TextView) dialogView.findViewById(R.id.tv_report_content1);
        TextView reportTextView2 = (TextView) dialogView.findViewById(R.id.tv_report_content2);
        TextView reportTextView3 = (TextView) dialogView.findViewById(R.id.tv_report_content3);
        TextView reportTextView4 = (TextView) dialogView.findViewById(R.id.tv_report_content4);
        TextView reportTextView5 = (TextView) dialogView.findViewById(R.id.tv_report_content5);
        TextView reportTextView6 = (TextView) dialogView.findViewById(R.id.tv_report_content6);
        // Touching outside does not close the dialog; only its buttons do.
        new QuestionAlertPage(y()).setTitle("\u8bf7\u9009\u62e9\u4e3e\u62a5\u539f\u56e0").setConfirmText("\u786e\u5b9a")
            .setCancelText("\u53d6\u6d88").replaceContentView(dialogView).setTouchOutsideDismiss(false)
            .setButtonClickListener(new ReportConfirmListener(this, reportRg, reportTextView1,
                    reportTextView2,reportTextView3,reportTextView4,reportTextView5,reportTextView6)).w();
    }

    private void showBlacklistMenu() {
        new OptionMenuPage(y()).setTitle("\u64cd\u4f5c").addItem("\u62c9\u9ed1", false)
                .addItem("\u62c9\u9ed1\u5e76\u4e3e\u62a5", true).setOnItemClickListener(new OptionMenuListener(this))
                .w();
    }

    /**
     * page restarts at 1 for the new role. The fields are set before the requests so later paging
     * and back handling use this role. A gameId other than 1 or 2 sends an empty pipeline.
     */
    void loadGameRoleData(JSONObject gameInfo) {
        try {
            LoadingPage.show(y());
            page = 1;
            gameId = gameInfo.optInt("game_id");
            roleId = gameInfo.optLong("role_id");
            serverPartId = gameInfo.optInt("server_part_id");
            activeView = gameId == 1 ? lolViews.partLayout : roleViews.partLayout;
            List dataList = new ArrayList();
            if (gameId == 1) {
                JSONObject params = new JSONObject();
                params.put("uid", targetUid);
                params.put("role_id", roleId);
                dataList.add(new Pair("/whmp/gameRole.getRole", params));

                params = new JSONObject();
                params.put("role_id", roleId);
                params.put("page", page);
                params.put("page_size", 20);
                dataList.add(new Pair("/whmp/gameRole.roleRecordList", params));
            } else {
                if (gameId == 2) {
                    JSONObject json = new JSONObject();
                    json.put("uid", targetUid);
                    json.put("role_id", roleId);
                    json.put("server_part_id", serverPartId);
                    dataList.add(new Pair("/whmp/gameRole.getDaotaRole", json));
                }
            }
            ApiClient.sendPipeline(dataList, new DataLoadCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            LoadingPage.dismiss(y());
            ToastUtil.show("\u83b7\u53d6\u7528\u6237\u89d2\u8272\u4fe1\u606f\u5931\u8d25");
        }
    }

    /**
     * Scrolls to the top before the panel slides in, so the panel is in view when it appears.
     */
    void refreshRoleData(JSONObject roleInfo) {
        bindLolRole(roleInfo.optJSONObject("/whmp/gameRole.getRole"));
        bindBattleRecords(roleInfo.optJSONObject("/whmp/gameRole.roleRecordList"), true);
        bindDotaRole(roleInfo.optJSONObject("/whmp/gameRole.getDaotaRole"));
        LoadingPage.dismiss(y());
        contentList.smoothScrollToPositionFromTop(0, 0, 5);
        activeView.clearAnimation();
        activeView.startAnimation(createShowAnimation());
    }

    private void bindLolRole(JSONObject lolInfo) {
        if (lolInfo != null) {
            ImageCacheManager.display(lolViews.roleAvatar, lolInfo.optString("icon"),
                    R.drawable.game_default_avatar);
            ImageCacheManager.display(lolViews.serverIcon, lolInfo.optString("game_logo_url"),
                    R.drawable.game_default_avatar);
            lolViews.roleName.setText(lolInfo.optString("role_name"));
            lolViews.serverName.setText(lolInfo.optString("server_part_name"));
            lolViews.capability.setText("" + lolInfo.optInt("fight_score"));
            if (lolInfo.optInt("auth_status") == 1) {
                lolViews.authState.setEnabled(true);
                lolViews.authState.setText("\u5df2\u8ba4\u8bc1");
            } else {
                lolViews.authState.setEnabled(false);
                lolViews.authState.setText("\u672a\u8ba4\u8bc1");
            }
            int eloWin = 0;
            int eloLose = 0;
            int rankWin = 0;
            int rankLose = 0;
            JSONArray stats = lolInfo.optJSONArray("summary");
            for (int i = 0; i < stats.length(); i++) {
                JSONObject stat = stats.optJSONObject(i);
                // Only mode_id 1 and 402 are read. A mode missing from summary leaves its counts
                // at 0, and a repeated mode keeps its last entry.
                if (stat.optInt("mode_id") == 1) {
                    eloWin = stat.optInt("win_num");
                    eloLose = stat.optInt("lose_num");
                } else if (stat.optInt("mode_id") == 402) {
                    rankWin = stat.optInt("win_num");
                    rankLose = stat.optInt("lose_num");
                }
            }
            lolViews.pipeiCount.setText("" + eloWin);
            lolViews.paiweiCount.setText("" + rankWin);
            // When both counts are 0, the division gives NaN, and the int cast turns NaN into 0,
            // so "0%" is shown. Otherwise the value rounds up, e.g. 2 wins and 1 loss give 66.67,
            // shown as 67%.
            lolViews.pipeiRate.setText((int) Math.ceil(eloWin * 100.0 / (eloLose + eloWin)) + "%");
            lolViews.paiweiRate.setText((int) Math.ceil(rankWin * 100.0 / (rankLose + rankWin)) + "%");
            ImageCacheManager.display(lolViews.rankIcon, lolInfo.optString("tier_icon"),
                    R.drawable.game_default_avatar);
            int tier = lolInfo.optInt("tier");
            int rank = lolInfo.optInt("queue");
            // A tier of 255 is handled apart from the others: it gets fixed text and the point
            // count is hidden. Every other tier goes through getRankName with the queue value.
            if (tier == 255) {
                lolViews.rankName.setText("\u65e0\u6bb5\u4f4d");
                lolViews.rankPoint.setVisibility(View.GONE);
            } else {
                lolViews.rankName.setText(GameLobbyUtils.getRankName(tier, rank));
                lolViews.rankPoint.setVisibility(View.VISIBLE);
                lolViews.rankPoint.setText(String.format("\uff08%d \u80dc\u70b9\uff09", lolInfo.optInt("win_point")));
            }
            // The progress bar gets the score rounded up, e.g. 87.2 becomes 88, while the text
            // below keeps one decimal.
            lolViews.impressProgress.setProgress((int) Math.ceil(lolInfo.optDouble("eval_score")));
            lolViews.impressView.setText(String.format("%d\u6b21\u8bc4\u4ef7\uff0c\u597d\u8bc4\u5ea6%.1f%%",
                    lolInfo.optInt("eval_games"), lolInfo.optDouble("eval_score")));
            int rolePosition = lolInfo.optInt("expert_position");
            // Bit i of expert_position enables position view i, so the number of views sets how
            // many bits are read.
            for (int i = 0; i < lolViews.goodAtPosViews.size(); i++) {
                ((TextView) lolViews.goodAtPosViews.get(i)).setEnabled(GameLobbyUtils.getBitValue(rolePosition, i) == 1);
            }
            JSONArray heros = lolInfo.optJSONArray("heros");
            // Hero slots beyond the returned list are hidden. Extra heroes beyond the slot count
            // are ignored.
            for (int i = 0; i < lolViews.heroViews.size(); i++) {
                if (i < heros.length()) {
                    ((ImageView) lolViews.heroViews.get(i)).setVisibility(View.VISIBLE);
                    ImageCacheManager.display((ImageView) lolViews.heroViews.get(i),
                            heros.optJSONObject(i).optString("icon"), R.drawable.game_default_avatar);
                } else {
                    ((ImageView) lolViews.heroViews.get(i)).setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindDotaRole(JSONObject dotaInfo) {
        if (dotaInfo != null) {
            ImageCacheManager.display(roleViews.roleAvatar, dotaInfo.optString("icon"),
                    R.drawable.game_default_avatar);
            roleViews.serverName.setText(dotaInfo.optString("server_part_name"));
            roleViews.roleName.setText(dotaInfo.optString("role_name"));
            roleViews.level.setText("Lv" + dotaInfo.optInt("level"));
            if (dotaInfo.optInt("auth_status") == 1) {
                roleViews.authState.setEnabled(true);
                roleViews.authState.setText("\u5df2\u8ba4\u8bc1");
            } else {
                roleViews.authState.setEnabled(false);
                roleViews.authState.setText("\u672a\u8ba4\u8bc1");
            }
            // Both containers are emptied before rebinding, so repeated loads do not stack
            // duplicate hero rows.
            roleViews.arenaContent.removeAllViews();
            SpannableString spannableString = new SpannableString(String.format("\u7ade\u6280\u573a\uff1a%d \u4f4d",
                    dotaInfo.optInt("arena_rank")));
            // Offset 4 skips the four characters before %d, and length - 2 drops the trailing
            // space and final character, so only the number is coloured.
            spannableString.setSpan(new ForegroundColorSpan(A().getColor(R.color.color_e0)),
                    4, spannableString.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            roleViews.arenaLevel.setText(spannableString);
            JSONArray arenaArray = dotaInfo.optJSONArray("arena");
            if (arenaArray.length() > 0) {
                View heroLayout = g(R.layout.talvador_page_expedition_heroes_item);
                roleViews.arenaContent.addView(heroLayout);
                bindHeroes(heroLayout, DotaLegendCache.sortHeroArray(arenaArray));
                heroLayout.setOnClickListener(new ArenaSingleClickListener(this, dotaInfo));
            } else {
                Space space = new Space(y());
                space.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dpToPx(y(), 8.0F)
                ));
                roleViews.arenaContent.addView(space);
            }
            roleViews.peakArenaContent.removeAllViews();
            spannableString = new SpannableString(String.format("\u5dc5\u5cf0\u7ade\u6280\u573a\uff1a%d \u4f4d",
                    dotaInfo.optInt("top_arena_rank")));
            // Same idea as the arena line, but this prefix is six characters long, so the span
            // starts at 6.
            spannableString.setSpan(new ForegroundColorSpan(A().getColor(R.color.color_e0)),
                    6, spannableString.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            roleViews.peakArenaLevel.setText(spannableString);
            JSONArray teamArray = dotaInfo.optJSONArray("team");
            // The hint is appended to the peak arena line only when there are teams. Each team
            // gets its own item layout, and the divider is hidden on the first one.
            if (teamArray.length() > 0) {
                spannableString = new SpannableString("\uff08\u70b9\u51fb\u961f\u4f0d\u8fdb\u884c\u8bc4\u4f30\uff09");
                spannableString.setSpan(new ForegroundColorSpan(A().getColor(R.color.color_bcb)),
                        0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(12, true),
                        0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                roleViews.peakArenaLevel.append(spannableString);
                for (int i = 0; i < teamArray.length(); i++) {
                    View heroLayout = g(R.layout.talvador_page_expedition_heroes_item);
                    roleViews.peakArenaContent.addView(heroLayout);
                    heroLayout.findViewById(R.id.view_divider).setVisibility(i == 0 ? View.GONE : View.VISIBLE);
                    bindHeroes(heroLayout, DotaLegendCache.sortHeroArray(
                            teamArray.optJSONObject(i).optJSONArray("top_arena")));
                    heroLayout.setOnClickListener(new ArenaMultiClickListener(this, i, dotaInfo));
                }
            } else {
                Space space = new Space(y());
                space.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dpToPx(y(), 8.0F)
                ));
                roleViews.peakArenaContent.addView(space);
            }
        }
    }

    /**
     * The layout always has five avatar slots. A slot with no hero gets default values and is set
     * INVISIBLE rather than GONE, so the row keeps its width.
     */
    private void bindHeroes(View layout, JSONArray heroes) {
        List hexagons = new ArrayList();
        hexagons.add((DotaHeroAvatarView) layout.findViewById(R.id.view_hero_1));
        hexagons.add((DotaHeroAvatarView) layout.findViewById(R.id.view_hero_2));
        hexagons.add((DotaHeroAvatarView) layout.findViewById(R.id.view_hero_3));
        hexagons.add((DotaHeroAvatarView) layout.findViewById(R.id.view_hero_4));
        hexagons.add((DotaHeroAvatarView) layout.findViewById(R.id.view_hero_5));
        for (int i = 0; i < hexagons.size(); i++) {
            DotaHeroAvatarView heroView = (DotaHeroAvatarView) hexagons.get(i);
            JSONObject hero = i < heroes.length() ? heroes.optJSONObject(i) : null;
            heroView.setAvatarImageUrl(hero == null ? "" : hero.optString("hero_avatar"));
            heroView.setFrameLevel(hero == null ? 1 : hero.optInt("quality"));
            heroView.setLevel(hero == null ? 1 : hero.optInt("level"));
            heroView.setStarCount(hero == null ? 1 : hero.optInt("star_level"));
            heroView.invalidate();
            heroView.setVisibility(hero == null ? View.INVISIBLE : View.VISIBLE);
        }
    }

    void bindBattleRecords(JSONObject roleRecList, boolean clearBeforeAdd) {
        if (roleRecList != null) {
            JSONArray recordList = roleRecList.optJSONArray("list");
            for (int i = 0; i < recordList.length(); i++) {
                battleRecords.add(recordList.optJSONObject(i));
            }
            // The streak is worked out only from the first page. page is still 1 here because the
            // increment below runs after this check.
            if (page == 1) {
                // 统计最近的连胜场数
                int winningNum = 0;
                int index = 0;
                // The loop counts leading wins from the newest record and stops after the ninth,
                // so winningNum never exceeds 9. For example, ten straight wins give 9, which maps
                // to the top icon in winningIcons.
                while (index < recordList.length() && winningNum <= 8 &&
                        recordList.optJSONObject(index).optInt("result") == 1) {
                    winningNum++;
                    index++;
                }
                // Only streaks of 3 to 9 have icons in winningIcons, so streaks of 0 to 2 hide the
                // badge instead of looking up a missing key.
                if (winningNum > 2) {
                    lolViews.winningNumView.setVisibility(View.VISIBLE);
                    lolViews.winningNumView.setImageResource(winningIcons.get(winningNum));
                } else {
                    lolViews.winningNumView.setVisibility(View.GONE);
                }
            }
            // The flag only decides whether the adapter is notified here. Records are appended
            // either way and never cleared in this method.
            if (clearBeforeAdd) {
                battleRecordAdapter.notifyDataSetChanged();
            }
            // A full page of 20 rows is taken to mean more may exist. Load-more is turned on and
            // page is advanced only then, so a short or empty page ends paging.
            boolean enableLoadmore = recordList.length() == 20;
            contentList.setLoadMoreEnabled(enableLoadmore);
            if (enableLoadmore) {
                page++;
            }
        }
    }

    void showDotaRoleDialog(JSONObject roleInfo, ArenaType type) {
        TeamEvaluationPage evaluation = new TeamEvaluationPage(y());
        evaluation.setServerPartId(serverPartId);
        evaluation.bindTeamData(roleInfo, type);
        // Without a data copy, the evaluation page and a role selector are passed together,
        // evaluation first. Otherwise only the evaluation page is opened.
        if (DTLManager.getInstance().getDataCopy() == null) {
            Page[] pages = new Page[]{
                evaluation,
                new RoleListPage(y())
                    .setListType(RoleListType.RoleList_Dota_Legends_Selector)
            };
            y().a().a(pages, null, true);
        } else {
            evaluation.a(null, true);
        }

    }

    private TranslateAnimation createShowAnimation() {
        // Slides in from one parent width to the right over 230 ms. fillAfter keeps the panel at
        // its final position.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setAnimationListener(new ShowAnimationListener(this));
        animation.setDuration(230);
        animation.setFillAfter(true);
        return animation;
    }

    private TranslateAnimation createHideAnimation() {
        // Slides out to one parent width on the right over 230 ms, without fillAfter. The listener
        // receives the end of the slide.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(230);
        animation.setAnimationListener(new HideAnimationListener(this));
        return animation;
    }
}
