package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.db.InvitesGroupMessageDao;
import cn.talvador.playercommunity.common.db.UnreadCountDao;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;
import cn.talvador.playercommunity.pages.group.GroupUpdatePage;
import cn.talvador.playercommunity.pojo.InvitesGroupMessage;
import cn.talvador.playercommunity.pojo.UnreadCountType;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;

import org.json.JSONObject;

/**
 * Page listing the user's groups: pending join requests from "audit_list" first, then joined
 * groups. A header row opens the group notices, and the page listens for new-group and
 * followed-notice events.
 */
public class PersonalGroupListPage extends ListPage implements EventListener {

    protected List groups;
    GroupListAdapter adapter;

    @InjectView(a = R.id.tv_group_count, d = true)
    TextView countView;

    @InjectView(a = R.id.tv_group_signature, d = true)
    private TextView signatureView;

    private UserInfo userInfo;

    private TextView badgeView;

    public PersonalGroupListPage(PageActivity activity) {
        super(activity);

        showLoading();
        setTitleText("游易群组");
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonText("添加群组", true);

        // Registered in the constructor. onEvent either reloads the list or refreshes the notice
        // badge and header preview.
        EventBus.getInstance().register(EventType.TALVADOR_NEW_GROUP, this);
        EventBus.getInstance().register(EventType.TALVADOR_NEW_GROUP_NOTICE_FOLLOWED_ME, this);
    }

    @Override
    public void d(Object pageData) {
        showContentDirectly();
    }

    @Override
    public void a(Object pageData) {
        super.a(pageData);
        // Clears the contact-list group notice counter once the page is visible. The group-list
        // counter shown on the badge is reset by GroupNoticePage instead.
        UnreadCountDao.reset(UnreadCountType.GROUP_NOTICE_COUNT_IN_MY_CONTACT_LIST);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        JSONObject dataObj = (JSONObject) parent.getAdapter().getItem(position);
        // audit_status 0 is pending, 2 is rejected and 1 is joined (GroupListCallback sets 1 on
        // joined groups). -1 covers a null item, such as the header row, which has no data.
        switch (dataObj != null ? dataObj.optInt("audit_status") : -1) {
            case -1:
                break;
            // Pending and rejected entries open the join request by its request_id.
            case 0:
            case 2:
                GroupUpdatePage page = new GroupUpdatePage(y());
                page.a(Long.valueOf(dataObj.optLong("request_id")), true);
                break;
            // Joined groups open the group chat, keyed by group_id.
            case 1:
                MessageKey key = MessageKey.of(1, dataObj.optInt("group_id"));
                ChatPage.open(y(), key, dataObj.optString("group_name"), dataObj.optString("logo_url"));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the header and the adapter over groups before the first fetch, because
     * GroupListCallback fills page.groups and notifies page.adapter.
     */
    private void showContentDirectly() {

        userInfo = TalvadorApplication.getInstance().getUserInfo();

        setRefreshListener(new GroupListRefreshListener(this));


        View newFriendsView = g(R.layout.page_talvador_personal_group_list_header);
        newFriendsView.setOnClickListener(new GroupListHeaderClickListener(this));
        badgeView = (TextView) newFriendsView.findViewById(R.id.tv_new_group_notice_count_badge);
        // The badge shows the group-list notice counter, which GroupNoticePage resets when shown.
        KeyboardUtils.setBadgeCount(badgeView, UnreadCountDao.get(UnreadCountType.GROUP_NOTICE_COUNT_IN_MY_GROUP_LIST));
        InvitesGroupMessage message = InvitesGroupMessageDao.getLatest();
        // The header previews the latest stored invite message, or a placeholder when none is
        // stored.
        if (message != null)
            signatureView.setText(message.content);
        else
            signatureView.setText("暂无通知");
        // The header is added before setAdapter, which older Android versions require.
        getListView().addHeaderView(newFriendsView);

        groups = new ArrayList();
        adapter = new GroupListAdapter(this, y(), groups);
        getListView().setAdapter(adapter);

        loadGroupList();
    }

    /**
     * Fetches the current user's groups. Also called from pull-to-refresh and from the new-group
     * event.
     */
    final void loadGroupList() {
        ApiEndpoints.fetchGroupList(userInfo.uid, true, new GroupListCallback(this));
    }

    @Override
    protected boolean onRetryClick() {
        // Reloads whenever the base leaves the retry to this page, and always reports the retry
        // handled.
        if (!super.onRetryClick())
            loadGroupList();
        return true;
    }

    @Override
    public void c(Object data) {
        // Refreshes the badge when returning from a covering page, such as GroupNoticePage, which
        // resets the counter.
        KeyboardUtils.setBadgeCount(badgeView, UnreadCountDao.get(UnreadCountType.GROUP_NOTICE_COUNT_IN_MY_GROUP_LIST));
        super.c(data);
    }

    @Override
    protected void onRightButtonClick() {
        // Item order must match GroupListOptionMenuListener: position 0 creates a group, position
        // 1 adds a group by number.
        new OptionMenuPage(y())
                .setTitle("添加群组")
                .addItem("创建群组",false)
                .addItem("通过群组号添加",true)
                .setOnItemClickListener(new GroupListOptionMenuListener(this))
                .w();
    }

    @Override
    public void o() {
        super.o();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(Event event) {
        // A new group triggers a full reload. A followed notice only updates the badge and, when
        // event.data carries a String, the header preview.
        switch (event.type) {
            case TALVADOR_NEW_GROUP:
                loadGroupList();
                break;
            case TALVADOR_NEW_GROUP_NOTICE_FOLLOWED_ME:
                KeyboardUtils.setBadgeCount(badgeView, UnreadCountDao.get(UnreadCountType.GROUP_NOTICE_COUNT_IN_MY_GROUP_LIST));
                if (event.data != null) {
                    signatureView.setText((String) event.data);
                }
                break;
        }
    }
}
