package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.common.db.UnreadCountDao;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.pojo.UnreadCountType;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of the current user's fans ("新粉丝"), each with a follow-back button
 * (FollowItemAdapter). Opening it clears the new-fans badge of the follow list.
 */
public class FollowSettingsPage extends ListPage implements ResponseCallback, OverScrollListView.OnLoadMoreListener {
    List followList = new ArrayList();
    UserInfo account;
    private FollowItemAdapter adapter;

    public FollowSettingsPage(PageActivity activity) {
        super(activity);
        account = TalvadorApplication.getInstance().getUserInfo();
        showLoading();
        setTitleText("新粉丝");
        setLeftButtonVisibility(View.VISIBLE);
        adapter = new FollowItemAdapter(this);
        getListView().setAdapter(adapter);
        setLoadMoreListener(this);
    }

    @Override
    public void a(Object arg) {
        super.a(arg);
        UnreadCountDao.reset(UnreadCountType.FANS_COUNT_IN_MY_FOLLOW_LIST);
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        try {
            JSONObject args = new JSONObject();
            args.put("uid", account.uid);
            args.put("page", getCurrentPage());
            args.put("page_size", 40);
            ApiClient.sendRequest("/whmp/follow.myFansList", args.toString(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(JSONObject data, int status, String message) {
        if (status == 0) {
            JSONArray list = data != null ? data.optJSONArray("list") : null;
            int count = list != null ? list.length() : 0;
            for (int i = 0; i < count; i++) {
                followList.add(list.optJSONObject(i));
            }
            adapter.notifyDataSetChanged();
            finishLoading(count == 40, true);
        } else {
            onLoadResult(followList.size(), message);
        }
    }

    @Override
    protected boolean onRetryClick() {
        onLoadMore();
        return true;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        JSONObject item = (JSONObject) getListView().getItemAtPosition(position);
        if (item != null) {
            new UserInfoPage(y()).setTargetUser(item.optInt("uid"), item.optString("nickname")).a((Object) null, true);
        }
    }
}
