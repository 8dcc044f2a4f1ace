package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

/**
 * Shows the blacklist 40 entries per request and reloads after add or remove events.
 */
public class BlacklistPage extends ListPage implements EventListener {
    List blackList;
    BlacklistAdapter adapter;
    UserInfo userInfo;

    public BlacklistPage(PageActivity activity) {
        super(activity);
        blackList = new ArrayList();
        userInfo = TalvadorApplication.getInstance().getUserInfo();
        showLoading();
        setTitleText("黑名单");
        setLeftButtonVisibility(View.VISIBLE);
        // Both events lead to a full reload in onEvent. This includes the remove event that this
        // page's own RemoveBlacklistCallback posts.
        EventBus.getInstance().register(EventType.TALVADOR_PULL_TO_BLACKLIST, this);
        EventBus.getInstance().register(EventType.TALVADOR_REMOVE_FROM_BLACKLIST, this);
        showContentDirectly();
    }

    private void showContentDirectly() {
        adapter = new BlacklistAdapter(this, blackList);
        getListView().setAdapter(adapter);
        getListView().setOnItemLongClickListener(new BlacklistItemLongClickListener(this));
        setLoadMoreListener(new BlacklistLoadMoreListener(this));
    }

    @Override
    public void d(Object arg) {
        // Loads the current page without clearing, so the results are appended.
        loadBlacklist();
    }

    final void loadBlacklist() {
        try {
            JSONObject params = new JSONObject();
            params.put("uid", userInfo.uid);
            params.put("page", getCurrentPage());
            // BlacklistCallback treats exactly 40 entries as a full page, so the two values must
            // match.
            params.put("page_size", 40);
            ApiClient.sendRequest("/whmp/blacklist.list", params.toString(), new BlacklistCallback(this));
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtil.show("获取黑名单失败");
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        JSONObject user = (JSONObject)getListView().getItemAtPosition(position);
        if (user != null) {
            (new UserInfoPage(y())).setTargetUser(user.optInt("uid"), user.optString("nickname")).a((Object)null, true);
        }
    }

    @Override
    public void o() {
        super.o();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            default:
                return;

            case TALVADOR_PULL_TO_BLACKLIST:
            case TALVADOR_REMOVE_FROM_BLACKLIST:
                // Clearing is required because BlacklistCallback only ever appends. Without it, a
                // reload would duplicate rows.
                blackList.clear();
                setCurrentPage(1);
                loadBlacklist();
                break;
        }
    }

    @Override
    protected boolean onRetryClick() {
        // Resets and reloads only when the superclass leaves the retry to this page.
        if (!super.onRetryClick()) {
            blackList.clear();
            setCurrentPage(1);
            loadBlacklist();
        }
        return true;
    }

}
