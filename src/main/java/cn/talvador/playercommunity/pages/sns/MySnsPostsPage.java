package cn.talvador.playercommunity.pages.sns;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.pages.personal.UserInfoPage;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists one user's posts. Pages are requested with the status_id of the last item received as
 * max_status_id, and each new page is appended to statuses.
 */
public class MySnsPostsPage extends ListPage implements View.OnClickListener {

	@InjectView(a = R.id.tv_head_name, d = true)
    TextView nameView;

    @InjectView(a = R.id.iv_head_background, d = true)
    ImageView backgroundView;

    @InjectView(a = R.id.iv_head_avatar, b = View.OnClickListener.class, d = true)
    CircleImageView avatarView;

    StatusListAdapter adapter;
    String nickname;

    int uid;
    /**
     * The first request sends Long.MAX_VALUE. After each page, StatusListCallback3 sets this to
     * the last item's status_id, so the next request continues from there.
     */
    long maxStatusId = Long.MAX_VALUE;
    protected List statuses = null;

    public MySnsPostsPage(PageActivity pageActivity) {
        super(pageActivity);

        showLoading();
        setLeftButtonVisibility(View.VISIBLE);
        setTitleText("朋友动态");
        addHeaderView2();
        setupListView();
    }

    public MySnsPostsPage setUid(int uid) {
        // A non-positive uid keeps the current value (0 until set), but both requests still go
        // out.
        if (uid > 0) this.uid = uid;
        showContentDirectly();
        loadStatuses();
        return this;
    }

    protected void showContentDirectly() {
        ApiEndpoints.fetchUserInfo(uid, true, new UserInfoCallback(this));
    }

    private void addHeaderView2() {
        RelativeLayout headView = (RelativeLayout) g(R.layout.talvador_page_sns_head_common);
        getListView().addHeaderView(headView);
    }

    private void setupListView() {
        statuses = new ArrayList();
        adapter = new StatusListAdapter(MySnsPostsPage.this, y(), statuses);

        // spacer below the last item
        View footView = new View(y());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(y(), 12));
        footView.setLayoutParams(layoutParams);
        footView.setBackgroundColor(A().getColor(R.color.color_fff));
        // The footer is a 12dp spacer and is passed as not selectable.
        getListView().addFooterView(footView, null, false);

        setLoadMoreListener(new LoadMoreListener2(this));
        getListView().setAdapter(adapter);
    }

    /**
     * Asks for up to 40 items from the current cursor. StatusListCallback3 treats exactly 40 as
     * "may have more", so the two numbers must stay equal.
     */
    final void loadStatuses() {
        JSONObject params = new JSONObject();
        try {
            params.put("max_status_id", maxStatusId);
            params.put("uid", uid);
            params.put("size", 40);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.sendRequest("/whmp/status.myPosts", params.toString(),
                new StatusListCallback3(MySnsPostsPage.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_avatar://头像
                new UserInfoPage(y()).setTargetUser(uid, nickname).a((Object) null, true);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected boolean onRetryClick() {
        // When the base class leaves the retry to this page, user info and statuses are requested
        // again. Statuses append from maxStatusId and are not cleared. This method always returns
        // true.
        if (!super.onRetryClick()) {
            showContentDirectly();
            loadStatuses();
        }
        return true;
    }
}
