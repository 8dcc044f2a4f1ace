package cn.talvador.playercommunity.pages.personal;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.animation.AnimationCache;
import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.common.page.MenuPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.common.ui.OverScrollListViewWrapper;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.pojo.ConversationMessage;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;
import net.solrilor.android.lib.paginize.annotation.ListenerMarker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public account profile page with a receive-messages toggle and follow and talk actions. It
 * listens for follow and unfollow bus events.
 */
@InsertPageLayout(a = R.layout.talvador_page_public_account_info, b = R.id.container)
public class PublicAccountInfoPage extends CommonPage implements EventListener {
    @InjectView(a = R.id.iv_user_logo, b = View.OnClickListener.class,
            c = MyOnClickListener.class, d = true)
    private CircleImageView avatarView;

    @InjectView(a = R.id.tv_nickname, d = true)
    private TextView nicknameView;

    @InjectView(a = R.id.tv_yy_id, d = true)
    private TextView yyIdView;

    @InjectView(a = R.id.tv_belongs, d = true)
    private TextView belongsView;

    @InjectView(a = R.id.tv_function_describe, d = true)
    private TextView describeView;

    @InjectView(a = R.id.cb_receive_msg, d = true)
    CheckBox receiveMsgCheckBox;

    @InjectView(a = R.id.layout_receive_msg, b = View.OnClickListener.class,
            c = MyOnClickListener.class, d = true)
    private View receiveMsgLayout;

    @InjectView(a = R.id.layout_talk_to, b = View.OnClickListener.class,
            c = MyOnClickListener.class)
    private View talkToLayout;

    @InjectView(a = R.id.layout_follow, b = View.OnClickListener.class,
            c = MyOnClickListener.class)
    private View followLayout;

    @InjectView(a = R.id.lv_container)
    private OverScrollListViewWrapper listContainer;

    private MenuPage menu;
    int paId;
    UserInfo userInfo;
    ConversationMessage conversation;
    JSONObject accountInfo = new JSONObject();
    /**
     * 1 means followed, and any other value is treated as unfollowed. Server data overwrites it
     * once the detail loads.
     */
    private int followState = 1;

    public PublicAccountInfoPage(PageActivity pageActivity) {
        super(pageActivity);
        this.showContentDirectly();
        EventBus.getInstance().register(EventType.TALVADOR_FOLLOW_FRIEND, this);
        EventBus.getInstance().register(EventType.TALVADOR_UNFOLLOW_FRIEND, this);
        this.showLoading();
    }

    private void showContentDirectly() {
        this.setLeftButtonVisibility(View.VISIBLE);
        this.setRightButtonIcon(this.A().getDrawable(R.drawable.talvador_icon_more));
        // The more button stays hidden until showFollowedLayout reveals it.
        this.setRightButtonVisibility(View.GONE);
    }

    /**
     * Must be called before the page is shown, since a() uses paId and userInfo.uid.
     */
    public PublicAccountInfoPage init(int paId, String title) {
        this.paId = paId;
        this.setTitleText(title);
        this.userInfo = TalvadorApplication.getInstance().getUserInfo();
        return this;
    }

    @Override
    public void d(Object param) {
        View headerView = this.g(R.layout.talvador_page_public_account_info_header);
        this.listContainer.addHeaderView(headerView);
        // The header is added before the adapter is set. The adapter is null, so the header is the
        // only content.
        this.listContainer.setAdapter(null);
    }

    @Override
    public void a(Object param) {
        this.loadAccountDetail(this.paId);
    }

    private void loadAccountDetail(int paId) {
        // The local conversation setting is shown first. bindAccountInfo later overwrites it with
        // the server value.
        this.refreshReceiveSetting(paId);
        ApiEndpoints.fetchPubAccountDetail(paId, this.userInfo.uid, true, new ProfileLoadCallback(this));
    }

    private void refreshReceiveSetting(int paId) {
        // Looks up a conversation of type 3, the same type used for the chat key in
        // showMenuOrNothing.
        this.conversation = ConversationMessageDao.getByTypeAndSender(3, paId);
        if (this.conversation != null) {
            this.receiveMsgCheckBox.setChecked(this.conversation.recvMsgSetting != 0);
        } else {
            this.receiveMsgCheckBox.setChecked(false);
        }

    }

    void bindAccountInfo(JSONObject account) {
        AppHelper.loadBigImage(this.avatarView, account.optString("avatar_url"), R.drawable.user_default_avatar);
        this.nicknameView.setText(account.optString("name"));
        this.describeView.setText(account.optString("summary"));
        this.yyIdView.setText(account.optString("yy_id"));
        this.belongsView.setText(account.optString("belongs"));
        // The server setting wins. RecvMsgSaveRunnable is posted only when a local conversation
        // exists.
        this.receiveMsgCheckBox.setChecked(account.optInt("msg_recv_setting") != 0);
        if (this.conversation != null) {
            TaskExecutor.execute(new RecvMsgSaveRunnable(this));
        }

        // A missing "followed" key gives 0, which shows the unfollowed layout.
        this.followState = account.optInt("followed");
        this.refreshFollowView();
    }

    final void saveReceiveSetting() {
        try {
            // The click does not flip the checkbox first, so the request asks for the opposite of
            // what is shown: checked sends 0, unchecked sends 1.
            int recv = this.receiveMsgCheckBox.isChecked() ? 0 : 1;
            LoadingPage.show(this.y());
            JSONObject req = new JSONObject();
            req.put("pa_id", this.paId);
            req.put("uid", this.userInfo.uid);
            req.put("msg_recv_setting", recv);
            ApiClient.sendRequest("/whmp/pubAccount.msgRecvSetting", req.toString(), new RecvMsgSettingCallback(this, recv));
        } catch (JSONException e) {
            // No request was sent, so the loading page has to be dismissed here.
            LoadingPage.dismiss(this.y());
            e.printStackTrace();
        }

    }

    @Override
    protected void onRightButtonClick() {
        this.showAccountMenu(this.followState);
    }

    private void showAccountMenu(int followState) {
        String[] accountMenuItems = null;
        // Only the followed state has a menu entry (unfollow). Other states show nothing.
        if (followState == 1) {
            accountMenuItems = new String[]{"取消关注"};
        }

        if (accountMenuItems != null && accountMenuItems.length != 0) {
            // The menu is built once with the first call's items and reused afterwards.
            if (this.menu == null) {
                this.menu = new MenuPage(this.y());
                this.menu.setItems(accountMenuItems, new PublicAccountMenuListener(this));
                Animation enterAnimation = AnimationCache.getPopIn();
                Animation exitAnimation = AnimationCache.getPopOut();
                // The enter animation's duration is used for both transitions.
                this.menu.setAnimations(enterAnimation, exitAnimation, enterAnimation.getDuration());
            }

            this.menu.a((Object)null, true);
        }
    }


    private void showMenuOrNothing( int accountId, String nickname, String avatar) {
        MessageKey chatter = TalvadorApplication.getInstance().getUploadHandler();
        // If the current chat already targets this account, the page returns to that ChatPage
        // instead of opening a new one.
        if (chatter != null && chatter.msgType == 3 && chatter.targetId == accountId) {
            this.v().a(ChatPage.class, true);
        } else {
            MessageKey key = MessageKey.of(3, accountId);
            (new ChatPage(this.o_2)).bind(key, nickname, avatar).a(null, true);
        }

    }

    @Override
    public void o() {
        super.o();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(Event event) {
        switch(event.type) {
            case TALVADOR_FOLLOW_FRIEND:
                this.followState = 1;
                this.refreshFollowView();
                break;
            case TALVADOR_UNFOLLOW_FRIEND:
                this.followState = 0;
                this.refreshFollowView();
                break;
            default:
                break;
        }

    }

    private void refreshFollowView() {
        if (this.followState == 1) {
            this.showFollowedLayout();
        } else {
            this.showUnfollowedLayout();
        }

    }

    private void showFollowedLayout() {
        this.talkToLayout.setVisibility(View.VISIBLE);
        this.followLayout.setVisibility(View.GONE);
        // Accounts with id 10020 or below never show the more menu, even when followed.
        if (this.paId > 10020) {
            this.setRightButtonVisibility(View.VISIBLE);
        }

        this.receiveMsgLayout.setVisibility(View.VISIBLE);
    }

    private void showUnfollowedLayout() {
        this.talkToLayout.setVisibility(View.GONE);
        this.followLayout.setVisibility(View.VISIBLE);
        this.setRightButtonVisibility(View.GONE);
        this.receiveMsgLayout.setVisibility(View.GONE);
    }

    private void showAvatar(JSONObject account) {
        if (account != null) {
            String url = account.optString("avatar_url");
            if (!TextUtils.isEmpty(url)) {
                ImageViewerActivity.launch(this.y(), url);
            }
        }

    }

    final void openTalkTo() {
        // paId 0 means init has not run yet.
        if (this.paId != 0) {
            this.showMenuOrNothing(this.paId, this.accountInfo.optString("name"), this.accountInfo.optString("avatar_url"));
        } else {
            ToastUtil.show("正在拉取TA的信息，请稍后再试");
        }

    }

    final void toggleFollow() {
        if (this.accountInfo != null) {
            // A missing "uid" reads as 0.
            if (this.accountInfo.optInt("uid") == this.userInfo.uid) {
                ToastUtil.show("不能关注自己");
            } else {
                this.follow(this.y(), this.userInfo.uid, this.accountInfo);
            }
        } else {
            ToastUtil.show("关注失败");
        }

    }

    public void follow(PageActivity activity, int uid, JSONObject targetAccount) {
        JSONObject param = new JSONObject();

        try {
            param.put("uid", uid);
            param.put("type", 2);
            param.put("target_id", targetAccount.optInt("id"));
            // Copies "id" into "uid" on the passed object itself. A JSON failure still sends the
            // request with whatever params were set.
            targetAccount.put("uid", targetAccount.optInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppHelper.showLoading(activity, "请稍候...");
        ApiClient.sendRequest("/whmp/follow.follow", param.toString(), new FollowFriendCallback(this, activity, targetAccount));
    }

    public void unfollow(PageActivity activity, int accountId, JSONObject targetAccount) {
        JSONObject unfollowParam = new JSONObject();

        try {
            // The request's "uid" is the accountId argument.
            unfollowParam.put("uid", accountId);
            unfollowParam.put("target_id", targetAccount.optInt("id"));
            unfollowParam.put("type", 2);
            targetAccount.put("uid", targetAccount.optInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppHelper.showLoading(activity, "请稍候...");
        ApiClient.sendRequest("/whmp/follow.unfollow", unfollowParam.toString(), new UnfollowFriendCallback(this, activity, targetAccount));
    }

    void checkFriendState(JSONObject data) {
        int uid = data.optInt("uid");
        // uid 0 is skipped, so no friend list fetch or state refresh happens.
        if (uid != 0) {
            ApiEndpoints.fetchFriendList(this.userInfo.uid, false, new ContactRemoveCallback(this, uid));
            TaskExecutor.execute(new RefreshFriendStateRunnable(this, uid));
        }

    }

    @Override
    protected boolean onRetryClick() {
        // Reloads the account detail before the default handling runs.
        this.loadAccountDetail(this.paId);
        return super.onRetryClick();
    }

    /**
     * Dispatches clicks by view id for the views injected with this listener.
     */
    @ListenerMarker
    class MyOnClickListener implements View.OnClickListener {

        private MyOnClickListener() {
        }

        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.iv_user_logo:
                    showAvatar(accountInfo);
                    break;

                case R.id.layout_follow:
                    toggleFollow();
                    break;

                case R.id.layout_talk_to:
                    openTalkTo();
                    break;

                case R.id.layout_receive_msg:
                    saveReceiveSetting();
                    break;

                default:
                    break;
            }

        }
    }
}
