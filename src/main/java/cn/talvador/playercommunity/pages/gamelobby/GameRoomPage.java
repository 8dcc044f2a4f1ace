package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.pages.im.ContactSelectListPage;
import cn.talvador.playercommunity.pages.personal.RoleListPage;
import cn.talvador.playercommunity.pages.personal.RoleListType;
import cn.talvador.playercommunity.pojo.ContactItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detail page of one room: a header with room info and actions, plus the member list. The right
 * title button joins or quits depending on the current role.
 */
public class GameRoomPage extends ListPage implements View.OnClickListener {
    @InjectView(a = R.id.iv_game_room_header_icon, d = true)
    private CircleImageView headerIcon;
    @InjectView(a = R.id.layout_game_room_header_candidate, d = true)
    private View candidateLayout;
    @InjectView(a = R.id.btn_game_room_header_invite, d = true)
    private Button inviteButton;
    @InjectView(a = R.id.btn_game_room_header_evaluate, d = true)
    private Button evaluateButton;
    @InjectView(a = R.id.btn_game_room_header_talk, d = true)
    private Button talkButton;

    @InjectView(a = R.id.tv_lobby_item_room_fight_detail, d = true)
    private TextView fightDetailText;
    @InjectView(a = R.id.tv_lobby_item_room_fight_type, d = true)
    private TextView typeText;
    @InjectView(a = R.id.tv_lobby_item_room_time, d = true)
    private TextView timeText;

    private View headerView;
    private RoomMemberAdapter memberAdapter;
    List members;
    private JSONObject roomDetail;

    /**
     * The role used for requests. setRoleId and setRoomType both replace it, so their call order
     * matters: setRoomType with the chat group type clears it, and a later setRoleId sets it
     * again.
     */
    private GameLobbyState myRole = GameLobbyCache.getInstance().getCurrentRoom();
    private boolean firstLoad = true;
    private long roomId = 0;
    boolean loading = false;
    private int roomCapacity;
    private long lastQuitTime = 0;
    long lastJoinTime = 0;
    private long lastEvalTime = 0;

    private RoomType roomType = RoomType.GAME_ROOM_NORMAL;

    Role role = null;
    /**
     * Both start as null. The first detail result sets lastRole, and o() compares it with
     * role.
     */
    private Role lastRole = role;

    @ListenerDefs(a = {
            @SetListeners(a = R.id.layout_game_room_header_candidate, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.btn_game_room_header_invite, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.btn_game_room_header_evaluate, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.btn_game_room_header_talk, b = View.OnClickListener.class, d = true)
    })
    public GameRoomPage(PageActivity activity, long roomId) {
        super(activity);
        this.roomId = roomId;
        showLoading();
        showContentDirectly();
    }

    public GameRoomPage setRoleId(long roleId) {
        // A role id that is not in the cache falls back to the current room's role.
        myRole = GameLobbyCache.getInstance().getRoom(roleId);
        if (null == myRole) {
            myRole = GameLobbyCache.getInstance().getCurrentRoom();
        }
        return this;
    }

    public GameRoomPage setRoomType(RoomType type) {
        this.roomType = type;
        if (RoomType.GAME_ROOM_FROM_CHAT_GROUP == this.roomType) {
            // With no role, buildRequestParams omits role_id until refreshRoleState finds the
            // user's role in the member list.
            myRole = null;
        }
        return this;
    }

    private void showContentDirectly() {
        setLeftButtonVisibility(View.VISIBLE);
        headerView = g(R.layout.talvador_page_game_room_header);
        members = new ArrayList();
        memberAdapter = new RoomMemberAdapter(this, y(), members);
        setRefreshListener(new RoomRefreshListener(this));
    }

    /*****数据请求*******/
    /**
     * 显示房间详情
     *
     * @param jo
     */
    void showRoomDetail(JSONObject jo) {
        // A null result only shows a toast. The page keeps whatever it showed before.
        if (null == jo) {
            ToastUtil.show("加载失败，尝试下拉刷新");
        } else {
            try {
                roomDetail = jo;
                setRightButtonVisibility(View.VISIBLE);
                Role r = GameLobbyUtils.getRoleFromCode(jo.optInt("state"));

                /**房主先按队员设置一次，以启用队员按钮*/
                if (Role.CREATOR == r) {
                    // Passing through PARTNER enables the invite and talk buttons, which the
                    // CREATOR case alone leaves untouched.
                    setRole(Role.PARTNER);
                    setRole(Role.CREATOR);
                } else {
                    setRole(r);
                }

                if (firstLoad) {
                    lastRole = role;
                    firstLoad = false;
                    // Runs once. The header goes in before the adapter is set, and adding it again
                    // would show it twice.
                    getListView().addHeaderView(headerView);
                    getListView().setAdapter(memberAdapter);
                }
                setTitleText(jo.optString("room_name"));
                fightDetailText.setText("战力值>" + jo.optString("min_fight_score"));

                JSONObject t = GameLobbyUtils.parseRoomCode(jo.optInt("room_tag"));
                typeText.setText(t.optString("room_mode"));
                roomCapacity = t.optInt("room_capacity");

                ImageCacheManager.display(headerIcon, jo.optString("room_icon"), R.drawable.game_default_avatar);
                long startTime = jo.optLong("start_time");
                long endTime = jo.optLong("end_time");
                timeText.setText(GameLobbyUtils.formatGameTimeRange(startTime, endTime, false));

                // Members are rebuilt from "list" on every load, so stale members never linger.
                members.clear();
                JSONArray array = jo.optJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    members.add((JSONObject) array.opt(i));
                }

                // Must run before notifyDataSetChanged, because it may switch myRole and role.
                refreshRoleState();
                memberAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshRoleState() {
        /**房间未开放，或非群聊进入且房主是自己时，关闭菜单和头部按钮*/
        int roomState = roomDetail.optInt("room_state");
        // Only room_state 1 counts as open.
        boolean isRoomOpen = (1 == roomState);
        JSONArray array = roomDetail.optJSONArray("list");
        JSONObject creatorJO = null;
        for (int i = 0; i < array.length(); i++) {
            if (1 == array.optJSONObject(i).optInt("is_creator")) {
                creatorJO = array.optJSONObject(i);
                break;
            }
        }

        int myUid = TalvadorApplication.getInstance().getUserInfo().uid;
        boolean myRoomCreator = false;
        // Checked only when the server state is not CREATOR but the creator entry in the list
        // carries this user's uid.
        if ((Role.CREATOR != role) && (null != creatorJO)) {
            myRoomCreator = (creatorJO.optInt("uid") == myUid);
        }

        // Runs after setRole, so disabling here overrides the buttons setRole enabled.
        if (!isRoomOpen || (RoomType.GAME_ROOM_FROM_CHAT_GROUP != roomType && myRoomCreator)) {
            setRightButtonVisibility(View.INVISIBLE);
            candidateLayout.setEnabled(false);
            inviteButton.setEnabled(false);
            evaluateButton.setEnabled(false);
            talkButton.setEnabled(false);
        }

        /**
         * 从会话房间创建的房间，如果详情查看的是我没有（退出或就没进入过）的房间
         * 应该自动切换到我的那个房间。
         */
        if (isRoomOpen && RoomType.GAME_ROOM_FROM_CHAT_GROUP == roomType) {
            JSONObject myRoomJO = null;
            GameLobbyState myExistRole = null;
            for (int i = 0; i < array.length(); i++) {
                if (myUid == array.optJSONObject(i).optInt("uid")) {
                    myRoomJO = array.optJSONObject(i);
                    myExistRole = GameLobbyCache.getInstance().getRoom(myRoomJO.optLong("role_id"));
                    break;
                }
            }

            // lastRole is set equal to the new role so that o() sees no change from this
            // switch.
            if (null != myExistRole) {
                myRole = myExistRole;
                Role thisRole = (1 == myRoomJO.optInt("is_creator")) ? Role.CREATOR : Role.PARTNER;
                if (Role.CREATOR == thisRole) {
                    setRole(Role.PARTNER);
                    setRole(Role.CREATOR);
                } else {
                    setRole(thisRole);
                }
                lastRole = role;
            } else {
                myRole = GameLobbyCache.getInstance().getCurrentRoom();
                // With no matching cached role, lastRole becomes PARTNER, so o() flags any
                // other final role.
                lastRole = Role.PARTNER;
            }
        }
    }

    /**
     * 设置申请列表入口是否可见
     *
     * @param visible
     */
    private void setCandidateVisible(boolean visible) {
        if (visible) {
            candidateLayout.setVisibility(View.VISIBLE);
        } else {
            candidateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置队员按钮是否可用，比赛开始前不启用评价按钮
     *
     * @param enabled
     */
    private void setPartnerButtonsEnabled(boolean enabled) {
        inviteButton.setEnabled(enabled);
        inviteButton.setClickable(enabled);
        talkButton.setEnabled(enabled);
        talkButton.setClickable(enabled);
        // Enabling skips the evaluate button while start_time, compared in milliseconds, is still
        // ahead. For example, a start one hour away enables invite and talk but leaves evaluate as
        // it was. Disabling always covers all three. roomDetail is read only when enabling.
        if (enabled && roomDetail.optLong("start_time") > System.currentTimeMillis()) return;
        evaluateButton.setEnabled(enabled);
        evaluateButton.setClickable(enabled);
    }

    /**
     * 角色切换
     *
     * @param role
     */
    void setRole(Role role) {
        Role oldR = this.role;
        this.role = role;
        // Callers must assign roomDetail first, because the REJECTED case reads room_state from
        // it.
        switch (this.role) {
            case VISITOR:
                // Leaving CREATOR for VISITOR calls a_(true) instead of relabelling the button and
                // disabling the partner buttons.
                if (Role.CREATOR == oldR) {
                    a_(true);
                } else {
                    setRightButtonText("参加", true);
                    setPartnerButtonsEnabled(false);
                }
                setCandidateVisible(false);
                setRightButtonEnabled(true);
                setRightButtonEnabled(true);
                break;
            case CREATOR:
                setRightButtonText("退出", true);
                setCandidateVisible(true);
                setRightButtonEnabled(true);
                setRightButtonEnabled(true);
                break;
            case CANDIDATE:
                setRightButtonText("已申请", true);
                setRightButtonEnabled(false);
                setRightButtonEnabled(false);
                setCandidateVisible(false);
                break;
            case PARTNER:
                setRightButtonText("退出", true);
                setPartnerButtonsEnabled(true);
                setCandidateVisible(false);
                setRightButtonEnabled(true);
                setRightButtonEnabled(true);
                break;
            case REJECTED:
                setCandidateVisible(false);
                setPartnerButtonsEnabled(false);
                setRightButtonVisibility(View.INVISIBLE);
                // The toast appears only while the room is open. It reads as a kick if the
                // previous role was PARTNER, otherwise as a refusal.
                if (1 == roomDetail.optInt("room_state")) {
                    if (Role.PARTNER == oldR) {
                        ToastUtil.show("您已被踢出该房间，可以让房主再次邀请您加入");
                    } else {
                        ToastUtil.show("您已被拒绝加入该房间,可以让房主邀请您加入");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 构建房间基本请求参数
     *
     * @return
     */
    private JSONObject buildRequestParams() {
        JSONObject map = TalvadorApplication.getInstance().getUserInfo().toUidJson();
        try {
            // role_id is sent only when a role is known. A failed put still returns the partly
            // filled map.
            if (null != myRole) {
                map.put("role_id", myRole.getRoleId());
            }
            map.put("room_id", roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    final void requestRoomDetail(boolean showLoading) {
        // Overlapping detail requests are dropped. RoomDetailCallback clears the flag on every
        // result. d(Object) and onRetryClick both call this, so the second call made while the
        // first is pending does nothing.
        if (!loading) {
            if (showLoading) {
                LoadingPage.show(y());
            }
            loading = true;
            ApiClient.sendRequest("/whmp/room.detail",
                    buildRequestParams().toString(),
                    new RoomDetailCallback(this));
        }
    }

    /**
     * 房主邀请成员
     */

    void inviteMembers(List selectList) {
        JSONObject jo = TalvadorApplication.getInstance().getUserInfo().toUidJson();
        try {
            jo.put("room_id", roomId);
            jo.put("role_id", myRole.getRoleId());

            JSONArray ja = new JSONArray();
            Iterator itr = selectList.iterator();
            while (itr.hasNext()) {
                ContactItem item = (ContactItem) itr.next();
                // An empty selection sends an empty invited_uids array.
                ja.put(item.id);
            }
            jo.put("invited_uids", ja);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoadingPage.show(y());
        ApiClient.sendRequest("/whmp/room.invite",
                jo.toString(),
                new InviteCallback(this));
    }

    /*****核心业务*******/
    /**
     * 退出确认
     */
    private void confirmQuit() {
        // Allows one quit every 10 s, counted from when the last quit request was sent, not from
        // when the dialog opened. lastQuitTime starts at 0, so the first quit is always allowed.
        if (10 * 1000 > (System.currentTimeMillis() - lastQuitTime)) {
            ToastUtil.show("操作太频繁了，请稍后再尝试");
        } else {
            new QuestionAlertPage(y())
                    .setButtonClickListener(new ExitConfirmListener(this))
                    .setContent("确认退出吗？")
                    .setConfirmText("退出")
                    .w();
        }
    }

    /**
     * 退出房间
     */
    final void quitRoom() {
        LoadingPage.show(y());
        lastQuitTime = System.currentTimeMillis();
        ApiClient.sendRequest("/whmp/room.quit",
                buildRequestParams().toString(),
                new JoinRoomCallback(this));
    }


    /**
     * 房间申请加入
     */
    private void joinRoom() {

        /***1.本地已经有与该赛区匹配的角色*/
        if (null != myRole && myRole.getServerPartId() == roomDetail.optInt("server_part_id")) {
            /***2.房间人数是否已满*/
            if (members.size() >= roomCapacity) {
                ToastUtil.show("房间人数已满，无法加入");
                /***3.与房间要求的战斗力匹配*/
            } else if (myRole.getFightScore() < roomDetail.optInt("min_fight_score")) {
                ToastUtil.show("您的战斗力不符合房间要求");
                /***4.本地时间是否频繁（10s间隔)*/
            } else if (10 * 1000 > (System.currentTimeMillis() - lastJoinTime)) {
                ToastUtil.show("操作太频繁了，请稍后再尝试");
                /***5.申请加入*/
            } else {
                RoomApplyPage createRoomPage = new RoomApplyPage(y());
                createRoomPage.setCallback(new ApplyCallback(this));
                createRoomPage
                        .setRoomId(roomId)
                        .a((Object) null, true);
            }
        } else {
            /***不能加入房间，引导用户选择该赛区的角色*/
            new RoleListPage(y())
                    .setListType(RoleListType.RoleList_GameRoom_Selector)
                    .setServerPart(roomDetail.optInt("server_part_id"),
                            GameLobbyCache.getInstance().getServerName(roomDetail.optInt("server_part_id")))
                    .a((Object) null, true);
        }
    }

    /**
     * 房主踢人确认
     *
     * @param item
     */
    void confirmKick(JSONObject item) {
        // The creator's entry cannot be kicked. Tapping it does nothing.
        if (item.optInt("is_creator") != 1) {
            new QuestionAlertPage(y())
                    .setButtonClickListener(new KickConfirmListener(this, item))
                    .setContent("确认踢出该成员吗？")
                    .setConfirmText("踢出")
                    .w();
        }
    }

    /**
     * 踢出成员
     *
     * @param item
     */
    void kickMember(JSONObject item) {
        // Unlike the other requests, this one starts from an empty object and carries the kicked
        // member's uid and role_id, not the user's own.
        JSONObject jo = new JSONObject();
        try {
            jo.put("room_id", roomId);
            jo.put("uid", item.optLong("uid"));
            jo.put("role_id", item.optLong("role_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadingPage.show(y());
        ApiClient.sendRequest("/whmp/room.kick",
                jo.toString(),
                new RefreshCallback(this));
    }


    /**
     * 请求比赛评价
     */
    private void requestEvaluate() {
        /**本地时间是否频繁（60s间隔)*/
        long curt = System.currentTimeMillis();
        if (60 * 1000 > (curt - lastEvalTime)) {
            ToastUtil.show("操作太频繁了，请60s以后再请求比赛评价");
        } else {
            // The timestamp is set before sending, so a failed request still starts the 60 s wait.
            lastEvalTime = curt;
            JSONObject jo = TalvadorApplication.getInstance().getUserInfo().toUidJson();
            try {
                jo.put("role_id", myRole.getRoleId());
                jo.put("room_id", roomId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LoadingPage.show(y());
            ApiClient.sendRequest("/whmp/room.wantEvalRole",
                    jo.toString(),
                    new LolMatchCallback(this));
        }
    }

    @Override
    public void d(Object data) {
        super.d(data);
        /**重新进入房间，请求房间详情*/
        requestRoomDetail(false);
    }

    @Override
    public void b(Object data) {
        super.b(data);
        if (null != data && (data instanceof JSONObject)) {
            // A candidate list change reloads the room with the loading page. A valid role object
            // switches the cached current role and then re-reads myRole. Other data is ignored.
            if (((JSONObject) data).optBoolean("candidate_list_changed")) {
                requestRoomDetail(true);
            } else if (GameLobbyUtils.isValidRoleObject((JSONObject) data)) {
                GameLobbyCache.getInstance().switchRole((JSONObject) data, true);
                myRole = GameLobbyCache.getInstance().getCurrentRoom();
            }
        }
    }

    @Override
    public void o() {
        /**由队员变为非队员或由非队员变成队员，角色有变化需要重新加载角色列表数据*/
        if (null != myRole && role != lastRole && (role == Role.PARTNER || lastRole == Role.PARTNER || lastRole == Role.CREATOR)) {
            myRole.setLoading(true);
        }
        super.o();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_game_room_header_invite:
                ContactSelectListPage contactSelectListPage = new ContactSelectListPage(y());
                contactSelectListPage.setOnContactListSelectedListener(new RoomInviteListener(this));
                contactSelectListPage.setTitle("邀请好友");
                contactSelectListPage.a((Object) null, true);
                Logger.debug(" GameRoom invite");
                break;

            case R.id.btn_game_room_header_talk:
                MessageKey key = MessageKey.of(1, roomDetail.optInt("group_id"));
                ChatPage.open(y(), key, roomDetail.optString("group_name"), roomDetail.optString("group_logo_url"));
                Logger.debug("GameRoom talk");
                break;

            case R.id.btn_game_room_header_evaluate:
                requestEvaluate();
                Logger.debug("GameRoom Evaluate teammate");
                break;

            case R.id.layout_game_room_header_candidate:
                new RoomCandidatePage(y(), roomId, myRole.getRoleId()).a((Object) null, true);
                Logger.debug("GameRoom show candidate list page");
                break;

            default:
                break;
        }
    }


    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        switch (role) {
            case VISITOR:
                joinRoom();
                break;
            case CREATOR:
            case CANDIDATE:
            case PARTNER:
                confirmQuit();
                break;
            case REJECTED:
                // The button is hidden after the first tap, so the toast shows once.
                ToastUtil.show("你已被拒绝加入该房间，试试其他房间");
                setRightButtonVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    protected boolean onRetryClick() {
        // Each call starts a detail request with the loading page. The loading flag drops repeats
        // while one is pending.
        requestRoomDetail(true);
        return true;
    }


}
