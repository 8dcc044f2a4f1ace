package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.db.UnreadCountDao;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;
import cn.talvador.playercommunity.pojo.UnreadCountType;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

/**
 * Paged list of accounts the current user follows. Bus events for follow, unfollow and new fans
 * keep it in sync without a reload.
 */
public class MyFollowListPage extends ListPage implements EventListener {
    List followList;
    private UserInfo account;
    FollowListAdapter adapter;
    private TextView fansBadge;

    public MyFollowListPage(PageActivity activity) {
        super(activity);

        followList = new ArrayList();
        account = TalvadorApplication.getInstance().getUserInfo();
        showLoading();
        setTitleText("我的关注");
        setLeftButtonVisibility(View.VISIBLE);
        showContentDirectly();
        EventBus.getInstance().register(EventType.TALVADOR_FOLLOW_FRIEND, this);
        EventBus.getInstance().register(EventType.TALVADOR_UNFOLLOW_FRIEND, this);
        EventBus.getInstance().register(EventType.TALVADOR_NEW_FAN_FOLLOWED_ME, this);
    }

    //////////////////////////////////////////////////////////////////////////////////
    /// 关于列表界面                                                                 //
    //////////////////////////////////////////////////////////////////////////////////
    private void showContentDirectly() {
        adapter = new FollowListAdapter(this);
        // The header goes in before setAdapter because before API 19 ListView rejects
        // addHeaderView once an adapter is set.
        addHeader();
        getListView().setAdapter(adapter);
        setLoadMoreListener(new LoadMoreListener(this));
    }

    private void addHeader() {
        // Header row carrying the new-fans badge. Taps on it go to FollowListClickListener.
        View header = y().getLayoutInflater().inflate(R.layout.talvador_page_follow_list_header_item, null);
        header.setOnClickListener(new FollowListClickListener(this));

        fansBadge = (TextView)header.findViewById(R.id.tv_new_fans_count_badge);
        KeyboardUtils.setBadgeCount(fansBadge, UnreadCountDao.get(UnreadCountType.FANS_COUNT_IN_MY_FOLLOW_LIST));

        getListView().addHeaderView(header);
    }

    @Override
    public void a(Object intentObj) {
        super.a(intentObj);
        loadFollowList();
    }

    @Override
    public void c(Object intentObj) {
        // The count can change while the page is hidden, so the badge is re-read on every resume.
        KeyboardUtils.setBadgeCount(fansBadge, UnreadCountDao.get(UnreadCountType.FANS_COUNT_IN_MY_FOLLOW_LIST));
        super.c(intentObj);
    }

    @Override
    public void o() {
        super.o();
        EventBus.getInstance().unregister(this);
        UnreadCountDao.reset(UnreadCountType.FANS_COUNT_IN_MY_CONTACT_LIST);
    }

    final void loadFollowList() {
        try {
            JSONObject args = new JSONObject();
            args.put("uid", account.uid);
            args.put("page", getCurrentPage());
            // Fixed page size of 40. The page number comes from ListPage's paging state.
            args.put("page_size", 40);
            ApiClient.sendRequest("/whmp/follow.myFollowList", args.toString(), new FollowListCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
        case TALVADOR_FOLLOW_FRIEND:
            JSONObject user = (JSONObject)event.data;
            // A new follow goes to the top without checking for an existing entry with the same
            // uid.
            followList.add(0, user);
            adapter.notifyDataSetChanged();
            break;

        case TALVADOR_UNFOLLOW_FRIEND:
            // For unfollow events the payload is the Integer uid, not a user object.
            int uid = (Integer)event.data;
            for (int i = 0; i < followList.size(); ++i) {
                if (uid == ((JSONObject)followList.get(i)).optInt("uid")) {
                    try {
                        followList.remove(i);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only the first entry with a matching uid is removed.
                    break;
                }
            }
            break;

        case TALVADOR_NEW_FAN_FOLLOWED_ME:
            KeyboardUtils.setBadgeCount(fansBadge, UnreadCountDao.get(UnreadCountType.FANS_COUNT_IN_MY_FOLLOW_LIST));
            break;
        }
    }

    @Override
    protected boolean onRetryClick() {
        // Every call here also starts a follow-list request.
        loadFollowList();
        return true;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A header added with addHeaderView has no data object, so tapping the header gives null
        // and is ignored.
        JSONObject item = (JSONObject)getListView().getItemAtPosition(position);
        if (item != null) {
            UserInfoPage page = new UserInfoPage(y());
            page.setTargetUser(item.optInt("uid"), item.optString("nickname")).a((Object) null, true);
        }
    }
}
