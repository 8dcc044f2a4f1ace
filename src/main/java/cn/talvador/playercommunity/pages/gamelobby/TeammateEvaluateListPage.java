package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.lib.util.JsonUtils;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.ListenerMarker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of rooms for roleId. It listens for TALVADOR_EVALUATE_TEAMMATE, which the detail page
 * posts after a submission.
 */
public class TeammateEvaluateListPage extends ListPage {
    long roleId;
    RoomListAdapter3 adapter;
    JSONArray rooms;
    List roomList;//房间队友信息记录列表
    private UserInfo userInfo;
    private Random random = new Random();
    final int pageSize = 20;
    private EvaluateEventListener evaluateListener;
    boolean isRefresh = false;

    public TeammateEvaluateListPage(PageActivity pageActivity) {
        super(pageActivity);
        // initViews is not called here. setRoleId must run to attach the paging listeners and the
        // adapter, and it must run before d(Object), because loading reads roleId.
        showContentDirectly();
        showLoading();
    }

    @Override
    public void d(Object data) {
        super.d(data);
        loadRooms(true, false);
    }

    /**
     * Stops hearing submissions once the page is gone, so a closed list is not re-sorted.
     */
    @Override
    public void o() {
        EventBus.getInstance().unregister(EventType.TALVADOR_EVALUATE_TEAMMATE, evaluateListener);
        super.o();
    }

    public TeammateEvaluateListPage setRoleId(long roleId) {
        this.roleId = roleId;
        initViews();
        return this;
    }

    /**
     * 初始化数据、适配器、标题栏,并注册评价事件监听
     */
    private void showContentDirectly() {
        rooms = new JSONArray();
        roomList = new ArrayList<>();
        adapter = new RoomListAdapter3(this);
        setLeftButtonVisibility(View.VISIBLE);
        setTitleText("评价队友");
        userInfo = TalvadorApplication.getInstance().getUserInfo();
        evaluateListener = new EvaluateEventListener(this);
        EventBus.getInstance().register(EventType.TALVADOR_EVALUATE_TEAMMATE, evaluateListener);
    }

    /**
     * 设置加载更多、刷新监听和列表适配器
     */
    private void initViews() {
        this.setLoadMoreListener(new LoadMoreListener2(this));
        this.setRefreshListener(new RefreshListener2(this));
        getListView().setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * A refresh omits "page" so the server returns the first page. isRefresh records which kind of
     * load is in flight for the response handler.
     */
    void loadRooms(boolean refresh, boolean showLoading) {
        if (showLoading) {
            LoadingPage.show(y());
        }
        isRefresh = refresh;
        JSONObject params = new JSONObject();
        try {
            params.put("uid", userInfo.uid);
            params.put("role_id", roleId);
            if (!isRefresh) {
                params.put("page", getCurrentPage());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.sendRequest("/whmp/room.evalRoomList", params.toString(), new RoomListCallback(this));
    }

    /**
     * 移除多余的数据<br/>
     * 对数据进行排序,未评价排在前面,已评价排在后面<br/>
     */
    final void sortRooms() {
        final int recordNum = 5;//英雄栏目
        List actables = new ArrayList<RoomData>();
        List nonActables = new ArrayList<RoomData>();

        //删除多余的数据,保留最多5个英雄位置
        for (int i = 0; i < rooms.length(); i++) {
            RoomData roomItem = new RoomData(this);
            roomItem.data = rooms.optJSONObject(i);
            JSONArray list = roomItem.data.optJSONArray("list");
            // Trims the JSON in place, so the detail page also sees at most 5 roles. For example,
            // a room with 7 roles loses its last 2.
            while (list.length() > recordNum) {
                JsonUtils.removeFromArray(list, list.length() - 1);
            }
            roomList.add(roomItem);
        }
        //把数据分类,已评论的和未评论的
        for (int i = 0; i < roomList.size(); i++) {
            RoomData roomItem = (RoomData) roomList.get(i);
            if (roomItem.data.optInt("eval") == 1) {//已评价
                nonActables.add(roomItem);
            } else {//未评价
                actables.add(roomItem);
            }
        }
        //对数据进行排序
        Collections.sort(actables);
        Collections.sort(nonActables);
        //重新添加数据
        roomList.clear();
        roomList.addAll(actables);
        roomList.addAll(nonActables);
    }

    @Override
    protected boolean onRetryClick() {
        // If the base class leaves the retry to this page, this reloads from page 1 with the loading
        // overlay. The retry is always reported handled.
        if (!super.onRetryClick()) {
            this.setCurrentPage(1);
            loadRooms(true, true);
        }
        return true;
    }

    /**
     * Looks up iv_hero_1 to iv_hero_5 by name at runtime. getIdentifier returns 0 when the layout
     * lacks one of these ids.
     */
    ArrayList findHeroIcons(View view) {
        ArrayList icons = new ArrayList();
        int maxHeroNum = 5;//最多显示5个英雄
        for (int i = 1; i < maxHeroNum + 1; i++) {
            icons.add((CircleImageView) ViewFinder.findCachedView(view, resolveId("iv_hero_" + i)));
        }
        return icons;
    }

    void bindRoomItem(View view, JSONObject item) {
        View roomListItemheader = view;
        TextView nameView = (TextView) ViewFinder.findCachedView(roomListItemheader, R.id.tv_room_name);
        ImageView statusView = (ImageView) ViewFinder.findCachedView(roomListItemheader, R.id.cb_icon_evaluate);
        TextView matchTimeView = (TextView) ViewFinder.findCachedView(roomListItemheader, R.id.tv_match_time);
        nameView.setText(item.optString("room_name"));
        String matchTime = GameLobbyUtils.formatTimeLabel(item.optLong("record_start_time")) + "开始的战斗";
        if (item.optInt("eval") == 1) {// 已评论
            statusView.setImageResource(R.drawable.talvador_icon_comment_uncheck);
            matchTimeView.setText("已评价：" + matchTime);
            matchTimeView.setTextColor(A().getColor(R.color.color_aa));
        } else {
            statusView.setImageResource(R.drawable.talvador_icon_comment_check);
            matchTimeView.setText("待评价：" + matchTime);
            matchTimeView.setTextColor(A().getColor(R.color.color_e0));
        }
    }

    /**
     * Shows one icon per role, up to the number of icon views. Icons beyond the role count are
     * hidden.
     */
    void bindHeroIcons(ArrayList icons, JSONObject item) {
        JSONArray list = item.optJSONArray("list");
        for (int i = 0; i < icons.size(); i++) {
            if (i < list.length()) {
                JSONObject role = list.optJSONObject(i);
                String heroUrl = role.optString("hero_icon");//英雄图标
                ((CircleImageView) icons.get(i)).setVisibility(View.VISIBLE);
                if (heroUrl == null) {
                    heroUrl = role.optString("role_icon");//备选方案
                }
                ImageCacheManager.display((ImageView) icons.get(i), heroUrl == null ? "" : heroUrl, R.drawable.user_default_avatar);
            } else {
                ((CircleImageView) icons.get(i)).setVisibility(View.GONE);
            }
        }
    }

    public int resolveId(String name) {
        return y().getResources().getIdentifier(name, "id", y().getPackageName());
    }

    @ListenerMarker
    static class OnExpandOrCollapseRoomItemListener implements View.OnClickListener {
        final TeammateEvaluateListPage page;

        OnExpandOrCollapseRoomItemListener(TeammateEvaluateListPage page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            // The tag must be an Integer position into the sorted roomList. Any other tag makes the
            // click a no-op.
            if (v.getTag() instanceof Integer) {
                int position = (int) v.getTag();
                // The list's roleId becomes the detail page's reviewer role.
                new TeammateEvaluateDetailPage(page.y())
                        .bindRoomData(page.roleId, (RoomData) page.roomList.get(position))
                        .a((Object) null, true);
            }
        }
    }
}
