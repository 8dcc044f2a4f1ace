package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.pages.personal.RoleListPage;
import cn.talvador.playercommunity.pages.personal.RoleListType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONObject;

/**
 * Room list for the current lobby role. The header view is added to the list once per lobby and
 * removed again when the lobby goes away.
 */
public class GameLobbyPage2 extends ListPage implements View.OnClickListener {
    @InjectView(a = R.id.tv_lobby_role_name, d = true)
    private TextView roleNameView;
    @InjectView(a = R.id.iv_lobby_header_icon, d = true)
    private CircleImageView headerIconView;
    @InjectView(a = R.id.tv_lobby_header_title, d = true)
    private TextView headerTitleView;
    @InjectView(a = R.id.tv_lobby_header_subtitle, d = true)
    private TextView headerSubtitleView;
    @InjectView(a = R.id.tv_lobby_server_name, d = true)
    private TextView serverNameView;
    @InjectView(a = R.id.iv_filter, d = true)
    ImageView filterView;
    @InjectView(a = R.id.view_header_divider, d = true)
    private View headerDividerView;

    RoomListAdapter roomAdapter;
    List mRoomList;
    private View headerView;
    /**
     * True until the header view has been added to the list, so it is never added twice.
     * resetRoomsIfNoLobby sets it back after removing the header.
     */
    private boolean headerPending = true;
    /**
     * Title bar labels and buttons are set only on the first header update of this page.
     */
    private boolean labelsPending = true;
    /**
     * updateHeader rebinds the header views only while this is true. showContentDirectly sets it
     * again before a full refresh.
     */
    boolean needsRefresh = true;
    final GameLobbyCache lobbyStore = GameLobbyCache.getInstance();
    @ListenerDefs(a = {
            @SetListeners(a = R.id.layout_more, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_lobby_header, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_filter, b = View.OnClickListener.class, d = true)
    })
    public GameLobbyPage2(PageActivity pageActivity) {
        super(pageActivity);
        setupLobby();
    }

    /**
     * Drops the shown rows and re-arms the header rebind ahead of a REFRESH load.
     */
    private void showContentDirectly() {
        mRoomList.clear();
        roomAdapter.notifyDataSetChanged();
        needsRefresh = true;
    }

    /**
     * Builds the adapter and the refresh and load-more listeners, then tries to show the cached
     * room list without a request. If it returns early, the list has no adapter yet; requestRooms
     * attaches one.
     */
    private void setupLobby() {
        mRoomList = new ArrayList();
        roomAdapter = new RoomListAdapter(y(),mRoomList);
        headerView = g(R.layout.talvador_page_gamelobby_header);
        setRefreshListener(new GameLobbyRefreshListener(this));
        setLoadMoreListener(new GameLobbyLoadMoreListener(this));
        GameLobbyState lobbyState = lobbyStore.getCurrentRoom();
        if (lobbyState != null) {
            // A stale or loading state, or an empty cached list, can't be shown as is. The match
            // mode falls back to the whole-time filter and the page waits for a load.
            if (lobbyState.isStale() || lobbyState.isLoading() || lobbyState.getSelectedHeroes().isEmpty()) {
                lobbyState.setMatchMode(MatchMode.MATCH_TIME_WHOLE);
                showLoading();
                return;
            }
            // Restore the cached room list without a new request
            List roomList =lobbyState.getSelectedHeroes();
            for(int i = 0;i< roomList.size();i++){
                mRoomList.add(roomList.get(i));
            }
            updateHeader();
            getListView().setAdapter(roomAdapter);
            // getCurrentPage holds the first visible position saved in n(), so this restores
            // the scroll position.
            getListView().setSelection(lobbyState.getCurrentPage());
            roomAdapter.notifyDataSetChanged();
            getListView().setLoadMoreEnabled(lobbyState.isAutoRefresh());
            // Paging continues from the value held in the cached state.
            setCurrentPage(lobbyState.getPageSize());
            LoadingPage.dismiss(y());
        }
    }

    /**
     * Does nothing unless a lobby exists and needsRefresh is set. Clearing the flag keeps repeated
     * calls from re-rendering the header.
     */
    final void updateHeader() {
        GameLobbyState lobbyState = lobbyStore.getCurrentRoom();
        if (null != lobbyState && needsRefresh) {
            if (labelsPending) {
                labelsPending = false;
                setTitleText("开黑房间");
                setRightButtonText("切换角色", true);
                setRightButtonEnabled(true);
                setRightButtonVisibility(View.VISIBLE);
                setLeftButtonVisibility(View.VISIBLE);
            }
            GameLobbyState lobbyState2 = lobbyStore.getCurrentRoom();
            needsRefresh = false;
            roleNameView.setText(lobbyState2.getRoleName());
            boolean enabled = lobbyState2.hasRoom();
            // With a room, the header shows "my room" content; without one, it shows a create-room
            // prompt.
            headerIconView.setImageResource(enabled ? R.drawable.game_lobby_my_room  :R.drawable.game_lobby_create_room);
            headerTitleView.setText(enabled ? lobbyState2.getMyRoomTitle() : "我要开黑");
            headerSubtitleView.setText(enabled ? lobbyState2.getRoomName() : "无兄弟，不游戏");
            serverNameView.setText(lobbyState2.getServerPartName());
            // The plain filter icon means the whole-time mode. Any other mode shows the can-join
            // icon.
            filterView.setImageResource(lobbyState2.getMatchMode() == MatchMode.MATCH_TIME_WHOLE ? R.drawable.game_lobby_filter : R.drawable.game_lobby_filter_can_join);
            // The divider shows only when there are no room rows under the header.
            if(mRoomList.isEmpty()){
                headerDividerView.setVisibility(View.VISIBLE);
            } else {
                headerDividerView.setVisibility(View.GONE);
            }


            // The header is added only once. resetRoomsIfNoLobby removes it and re-arms this flag.
            if (headerPending)  {
                headerPending = false;
                getListView().addHeaderView(headerView);
                setCurrentPage(lobbyState2.getPageSize());
            }
        }
    }

    /**
     * Does nothing without a current lobby. REFRESH sends two requests, "my room" plus the room
     * list with no page field. Other load types fetch only the list, with page = getCurrentPage().
     * filter_type is 1 for MATCH_SUITABLE and 0 otherwise.
     */
    private void requestRooms(LoadType type, boolean isSend, boolean showLoading) {
        if (null != lobbyStore.getCurrentRoom()) {
            // setupLobby may have returned before attaching the adapter.
            if (null == getListView().getAdapter()) {
                getListView().setAdapter(roomAdapter);
            }
            GameLobbyState lobbyState = lobbyStore.getCurrentRoom();
            if (showLoading) {
                LoadingPage.show(y(),true);
            }
            if (isSend) {
                try {
                    Map hashMap = new HashMap();
                    if (LoadType.REFRESH == type) {
                        // Each request body gets its own uid JSON because the two bodies carry
                        // different fields.
                        JSONObject uidJson = TalvadorApplication.getInstance().getUserInfo().toUidJson();
                        uidJson.put("role_id", lobbyState.getRoleId());
                        hashMap.put("/whmp/room.myRoom", uidJson);
                        JSONObject uidJson2 = TalvadorApplication.getInstance().getUserInfo().toUidJson();
                        uidJson2.put("role_id", lobbyState.getRoleId());
                        uidJson2.put("filter_type", lobbyState.getMatchMode() == MatchMode.MATCH_SUITABLE ? 1 : 0);
                        hashMap.put("/whmp/room.serverPartRoomList", uidJson2);
                    } else {
                        JSONObject uidJson3 = TalvadorApplication.getInstance().getUserInfo().toUidJson();
                        uidJson3.put("role_id", lobbyState.getRoleId());
                        uidJson3.put("filter_type", lobbyState.getMatchMode() == MatchMode.MATCH_SUITABLE ? 1 : 0);
                        uidJson3.put("page", getCurrentPage());
                        hashMap.put("/whmp/room.serverPartRoomList", uidJson3);
                    }
                    RoomListLoader roomListLoader = new RoomListLoader(this,hashMap, type);
                    roomListLoader.sendRequests();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Acts only when there is no lobby and rows are still shown. It takes out the header and
     * clears the rows.
     */
    private void resetRoomsIfNoLobby() {
        if (null != lobbyStore.getCurrentRoom()) {
            return;
        }
        if (mRoomList.isEmpty()) {
            return;
        }
        headerPending = true;
        getListView().removeHeaderView(headerView);
        mRoomList.clear();
        roomAdapter.notifyDataSetChanged();
    }

    /**
     * The two steps check the current lobby in opposite ways.
     */
    void loadRooms(LoadType refreshType, boolean isSend, boolean showLoading) {
        requestRooms(refreshType,isSend,showLoading);
        resetRoomsIfNoLobby();
    }

    /**
     * When z is true, the switcher always opens. When z is false, the selector opens only if no
     * lobby exists.
     */
    private void showRolePicker(boolean z) {
        if (z || null == lobbyStore.getCurrentRoom()) {
            RoleListType roleListType;
            if (z) {
                roleListType = RoleListType.RoleList_GameLobby_Switcher;
            } else {
                roleListType = RoleListType.RoleList_GameLobby_Selector;
            }
            new RoleListPage(y()).setListType(roleListType).a((Object) null,true);
        }
    }

    /**
     * Without a lobby role, the role selector opens over the lobby; leaving it closes both.
     */
    @Override
    public void a(Object obj) {
        showRolePicker(false);
    }

    private void showRoleSwitcher() {
        showRolePicker(true);
    }

    private void showFilterMenu() {
        new OptionMenuPage(y()).setTitle("选择筛选条件：")
                .addItem("显示全部", false)
                .addItem("只显示可加入", true)
                .setOnItemClickListener(new GameLobbyFilterMenuListener(this)).w();
    }

    /**
     * Saves the first visible position so that setupLobby can restore the scroll position.
     */
    @Override
    public void n() {
        super.n();
        GameLobbyState lobbyState = lobbyStore.getCurrentRoom();
        if ( null != lobbyState) {
            lobbyState.setCurrentPage(getListView().getFirstVisiblePosition());
        }
    }

    @Override
    protected void onRightButtonClick() {
        showRoleSwitcher();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_lobby_header:
                // The header is only in the list while a lobby exists, so lobbyState is taken as
                // non-null here.
                GameLobbyState lobbyState = lobbyStore.getCurrentRoom();
                // An existing room opens that room. An authenticated role goes to room creation.
                // Any other role gets a toast and the role auth page.
                if (lobbyState.hasRoom()) {
                    long roomId = lobbyStore.getCurrentRoom().getRoomId();
                    new GameRoomPage(y(), roomId).a((Object) null,true);
                    Logger.info("进入我的房间：" + roomId);
                } else if (lobbyState.isAuthenticated()) {
                    new CreateRoomPage(y()).a((Object) null,true);
                } else {
                    ToastUtil.show("开黑之前，需要先认证角色哦");
                    new RoleAuthPage(y()).setRoleInfo(lobbyState.getRoleInfo()).a((Object) null,true);
                }
            break;
            case R.id.layout_filter:
                showFilterMenu();
                break;
            case R.id.layout_more:
                new TeamRecordPage(y()).a((Object) null,true);
                Logger.info("查看当前组队记录");
                break;
        }
    }

    /**
     * A JSON result is handed to the cache as a role switch. A switched role, or a state still
     * loading, triggers a cleared list and a full refresh with the loading page.
     */
    @Override
    public void b(Object obj) {
        LoadingPage.dismiss(y());
        boolean switchRole = false;
        if (obj != null && (obj instanceof JSONObject)) {
            switchRole = lobbyStore.switchRole((JSONObject) obj, true);
            Logger.error("GameLobby uncovered with data: " + obj.toString());
        }
        if (lobbyStore.getCurrentRoom() == null) {
            a_(false);
        } else if (switchRole || lobbyStore.getCurrentRoom().isLoading()) {
            showContentDirectly();
            loadRooms(LoadType.REFRESH, true, true);
        }
    }

    /**
     * Every call starts a full refresh with the loading page shown. The method always returns
     * true.
     */
    @Override
    protected boolean onRetryClick() {
        loadRooms(LoadType.REFRESH, true, true);
        return true;
    }

    /**
     * Loads only when the list is empty, without the loading page, and before the superclass
     * handles the show.
     */
    @Override
    public void d(Object obj) {
        if (mRoomList.isEmpty() ) {
            loadRooms(LoadType.REFRESH, true, false);
        }
        super.d(obj);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // Positions count the header view. getItemAtPosition returns null for a header added with
        // addHeaderView(view), so tapping the header does nothing here.
        JSONObject roomObj = (JSONObject) getListView().getItemAtPosition(i) ;
        if ( null != roomObj) {
            long roomId =  roomObj.optLong("room_id");
            new GameRoomPage(y(), roomId).a((Object) null,true);
            Logger.info("查看房间：" + roomId);
        }
    }

}
