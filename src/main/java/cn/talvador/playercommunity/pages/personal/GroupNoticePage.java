package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.db.InvitesGroupMessageDao;
import cn.talvador.playercommunity.common.db.UnreadCountDao;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.pojo.InvitesGroupMessage;
import cn.talvador.playercommunity.pojo.UnreadCountType;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

/**
 * Lists invite and join notices stored by InvitesGroupMessageDao. They are read locally, with no
 * network fetch.
 */
public class GroupNoticePage
       extends ListPage
{
    List notices;
    GroupNoticeAdapter adapter;
    UserInfo userInfo;

    public GroupNoticePage(PageActivity activity)
    {
        super(activity);
        notices = new ArrayList();
        userInfo = TalvadorApplication.getInstance().getUserInfo();
        showLoading();
        setTitleText("群组助手");
        setLeftButtonVisibility(View.VISIBLE);
        // The adapter is created here, because refreshNotices in d(Object) relies on it.
        showContentDirectly();
    }

    private void showContentDirectly()
    {
        setRefreshListener(new GroupNoticeRefreshListener(this));
        adapter = new GroupNoticeAdapter(this);
        getListView().setAdapter(adapter);
    }

    @Override
    public void d(Object data) {
        super.d(data);
        // Rereads local storage every time the page is shown.
        refreshNotices();
    }

    @Override
    public void a(Object data) {
        super.a(data);
        // Resets the group-list counter that PersonalGroupListPage shows as a badge.
        UnreadCountDao.reset(UnreadCountType.GROUP_NOTICE_COUNT_IN_MY_GROUP_LIST);
    }

    final void refreshNotices()
    {
        // Replaces the list reference. The adapter reads page.notices on every call, so it sees
        // the new list.
        notices = InvitesGroupMessageDao.getAll();
        // An empty result shows a placeholder state instead of the list.
        if (adapter.getCount() == 0)
            showState("暂无新通知", false, null, A().getDrawable(R.drawable.talvador_no_data));
        else
        {
            loadData(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        InvitesGroupMessage msg = (InvitesGroupMessage) getListView().getItemAtPosition(position);
        if (msg == null) {
            return;
        }
    }
}
