package cn.talvador.playercommunity.pages.personal;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.db.UnreadCountDao;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.common.share.ShareManager;
import cn.talvador.playercommunity.legacy.common.share.ShareParams;
import cn.talvador.playercommunity.legacy.common.share.ShareTask;
import cn.talvador.playercommunity.legacy.common.share.ShareType;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.pojo.InviteFriend;
import cn.talvador.playercommunity.pojo.RecommendFriend;
import cn.talvador.playercommunity.pojo.UnreadCountType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Recommended friends from the local recommend_friend table (filled by IM pushes), each with a
 * follow button. Opening the page uploads the address book, and the buttons invite friends by
 * WeChat or QQ.
 */
@InsertPageLayout(a = R.layout.talvador_page_recommend_friend, b = R.id.container)
public class RecommendFriendPage extends CommonPage implements View.OnClickListener {
    @InjectView(a = R.id.layout_recommend)
    View recommendLayout;
    @InjectView(a = R.id.lv_recommend_friend)
    ListView listView;

    List recommendFriends = new ArrayList();
    RecommendFriendAdapter listAdapter;
    ShareParams shareInfo;
    ShareType shareChannel;
    private final UserInfo user;
    private final RecommendEventListener eventListener;

    @ListenerDefs(a = {@SetListeners(a = R.id.btn_invite_wechat, b = View.OnClickListener.class),
            @SetListeners(a = R.id.btn_invite_qq, b = View.OnClickListener.class)})
    public RecommendFriendPage(PageActivity activity) {
        super(activity);
        setTitleText("推荐好友");
        setLeftButtonVisibility(View.VISIBLE);
        user = TalvadorApplication.getInstance().getUserInfo();
        listAdapter = new RecommendFriendAdapter(this);
        listView.setAdapter(listAdapter);
        shareInfo = new ShareParams().setTitle("一起来玩吧").setSummary("我的游易号：" + user.yyId)
                .setTargetUrl(AppHelper.getH5ServerUrl(activity) + "/yq/index.html?u=" + user.yyId)
                .setImageUrl(user.avatarUrl);
        eventListener = new RecommendEventListener(this);
        EventBus.getInstance().register(EventType.TALVADOR_FOLLOW_FRIEND, eventListener);
        EventBus.getInstance().register(EventType.TALVADOR_UNFOLLOW_FRIEND, eventListener);
        EventBus.getInstance().register(EventType.TALVADOR_RECOMMEND_FRIEND_LIST, eventListener);
    }

    @Override
    public void d(Object arg) {
        super.d(arg);
        UnreadCountDao.reset(UnreadCountType.RECOMMEND_FRIEND_COUNT_IN_MY_CONTACT_LIST);
        a(new RecommendRefreshRunnable(this));
        TaskExecutor.execute(new RecommendReloadRunnable(this));
    }

    @Override
    public void o() {
        super.o();
        EventBus.getInstance().unregister(eventListener);
    }

    /** Also closes the loading overlay a follow puts up. */
    @Override
    public void showContent() {
        LoadingPage.dismiss(y());
        super.showContent();
    }

    void loadRecommendFriends() {
        List list = ContactUtils.loadList("recommend_friend", y());
        recommendFriends.clear();
        recommendFriends.addAll(list);
        listAdapter.notifyDataSetChanged();
        recommendLayout.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        showContent();
    }

    /** Reads the address book and uploads its phone numbers (background thread). */
    void loadContactFriends() {
        List friends = new ArrayList();
        Cursor cursor = y().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                InviteFriend friend = new InviteFriend();
                friend.name = cursor.getString(0);
                friend.phone = String.valueOf(cursor.getString(1)).replaceAll("[^0-9]", "");
                friend.contactId = cursor.getString(2);
                if (friend.phone.length() > 0) {
                    friends.add(friend);
                }
            }
            cursor.close();
        }
        if (friends.isEmpty()) {
            return;
        }
        Collections.sort(friends, new PhoneComparator(this));
        try {
            JSONArray list = new JSONArray();
            for (Object o : friends) {
                InviteFriend friend = (InviteFriend) o;
                list.put(new JSONObject().put("name", friend.name).put("phone", friend.phone));
            }
            JSONObject params = new JSONObject().put("uid", user.uid).put("list", list);
            ApiClient.sendRequest("/whmp/contact.upload", params.toString(), new ChatUploadCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void fetchUserInfo(int uid) {
        try {
            ApiClient.sendRequest("/whmp/user.info", new JSONObject().put("uid", uid).toString(),
                    new RecommendFriendLoadCallback(this));
        } catch (Exception e) {
            showContent();
        }
    }

    /** Asks the relation to the followed user, so the follow event says whether it is mutual. */
    void checkRelation(JSONObject friendInfo) throws org.json.JSONException {
        JSONObject params = new JSONObject().put("uid", user.uid).put("user_type", 1)
                .put("target_uid", friendInfo.optInt("uid"));
        ApiClient.sendRequest("/whmp/relation.get", params.toString(), new RecommendFollowCallback(this, friendInfo));
    }

    void shareInvite(ShareParams info, ShareType channel) {
        ShareTask task = ShareManager.getShareTask(y(), channel);
        if (task != null) {
            task.execute(info, new InviteCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_invite_wechat) {
            new OptionMenuPage(y()).setTitle("邀请微信好友").addItem("微信好友", false).addItem("微信朋友圈", true)
                    .setOnItemClickListener(new ShareMenuListener(this)).w();
        } else {
            new OptionMenuPage(y()).setTitle("邀请QQ好友").addItem("QQ好友", false).addItem("QQ空间", true)
                    .setOnItemClickListener(new RecommendShareMenuListener(this)).w();
        }
    }

    /** Follow button of a row; the row position is the button's tag. */
    static class OnFollowedListener implements View.OnClickListener {
        final RecommendFriendPage page;

        OnFollowedListener(RecommendFriendPage page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            RecommendFriend friend = (RecommendFriend) page.recommendFriends.get((Integer) v.getTag());
            try {
                JSONObject params = new JSONObject().put("uid", page.user.uid).put("target_id", friend.uid).put("type", 1);
                LoadingPage.show(page.y());
                ApiClient.sendRequest("/whmp/follow.follow", params.toString(), new FollowRecommendCallback(page, friend));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
