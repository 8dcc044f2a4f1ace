package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.anim.PageAnimator;
import net.solrilor.android.lib.paginize.annotation.InjectView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the applicants to a room so each can be allowed or rejected; tapping the header opens the
 * room.
 */
public class RoomCandidatePage extends ListPage implements View.OnClickListener {
    private long roomId;
    private long roleId;
    @InjectView(a = R.id.tv_room_candidate_header_subtitle, d = true)
    private TextView subtitleView;
    private JSONObject roomInfo;
    List candidates = new ArrayList();
    private View headerView;
    private RoomCandidateAdapter adapter;
    /**
     * The header and adapter are attached to the list only on the first successful load.
     */
    private boolean firstLoad = true;
    boolean candidateListChanged = false;
    /**
     * True for a refresh: the next successful response resets to page 1 and clears the list before
     * adding rows.
     */
    boolean needReload = false;
    /**
     * Cleared after an allow fails with code 28000006 and set again by the next reload; while
     * false, allows are refused locally.
     */
    boolean canAllowMore = true;

    public RoomCandidatePage(PageActivity activity, long roomId, long roleId) {
        super(activity);
        this.roomId = roomId;
        this.roleId = roleId;
        showLoading();
        showContentDirectly();
    }

    private void showContentDirectly() {
        setTitleText("申请列表");
        setLeftButtonVisibility(View.VISIBLE);

        headerView = g(R.layout.talvador_game_room_candidate_list_header);

        adapter = new RoomCandidateAdapter(this, y(), candidates);

        headerView.findViewById(R.id.layout_candidate_room_header).setOnClickListener(this);
        setRefreshListener(new RoomCandidateRefreshListener(this));
        setLoadMoreListener(new RoomCandidateLoadMoreListener(this));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }

    void onCandidatesLoaded(JSONObject data) {
        if (firstLoad) {
            firstLoad = false;
            getListView().addHeaderView(headerView);
            getListView().setAdapter(adapter);
        }

        roomInfo = data;

        subtitleView.setText(data.optString("room_name"));

        // On reload the old rows are dropped just before the new ones are appended.
        if (needReload) {
            candidates.clear();
        }
        JSONArray jsonArray = data.optJSONArray("list");

        for (int items = 0; items < jsonArray.length(); items++) {

            candidates.add(jsonArray.optJSONObject(items));
        }
        // A page of 20 or more rows means another page may exist.
        loadData(jsonArray.length() >= 20);

        needReload = false;
        adapter.notifyDataSetChanged();
        // An empty list shows a placeholder message and image instead of rows.
        if (candidates.isEmpty()) {
            showState("还没有人申请哦，试试邀请好友加入", false, null, A().getDrawable(R.drawable.talvador_no_data));
        }
    }

    void requestCandidates(boolean reload, boolean showLoading) {
        if (showLoading) {
            showLoading();
        }

        // A reload omits the page parameter; load more sends the current page number.
        needReload = reload;

        // The request body starts from the current user's info JSON.
        JSONObject jsonObject = TalvadorApplication.getInstance().getUserInfo().toJson();
        try {
            jsonObject.put("role_id", roleId);
            jsonObject.put("room_id", roomId);
            if (!needReload) {
                jsonObject.put("page", getCurrentPage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.sendRequest("/whmp/room.auditList", jsonObject.toString(), new CandidateListResponseCallback(this));
    }

    final PageActivity getPageActivity() {
        return y();
    }

    void auditCandidate(int position, View view, AuditAction auditAction) {
        // An allow is stopped here without a request once canAllowMore is false; a reject always
        // goes out.
        if (auditAction == AuditAction.ALLOW && !canAllowMore) {
            ToastUtil.show("黑店人数已满");
            return;
        }
        JSONObject jsonObject = (JSONObject) candidates.get(position);
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", roomId);
            params.put("role_id",jsonObject.optLong("role_id"));
            params.put("uid", jsonObject.optLong("uid"));
            params.put("state", auditAction == AuditAction.ALLOW ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadingPage.show(y());
        ApiClient.sendRequest("/whmp/room.audit", params.toString(),
                new AuditResponseCallback(this, view, auditAction));
    }

    @Override
    public void d(Object arg) {
        super.d(arg);
        requestCandidates(true, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_candidate_room_header:
                int index = v().a(GameRoomPage.class);
                if (-1 == index) {
                    GameRoomPage gameRoomPage = new GameRoomPage(y(), roomId);
                    // roomInfo is set here, since the header is only attached by the load that
                    // sets it.
                    gameRoomPage.setRoleId(roomInfo.optLong("role_id")).a(null, true);
                } else {
                    // The index is turned into a distance from the top: with 5 pages and the room
                    // page at index 1, v().a gets 3.
                    v().a(v().g() - 1 - index, true,
                            PageAnimator.AnimationDirection.FROM_LEFT);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void o() {
        // The previous page receives candidate_list_changed only after at least one successful
        // allow.
        if (candidateListChanged) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("candidate_list_changed", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            e(jsonObject);
        }
        super.o();
    }

    @Override
    protected boolean onRetryClick() {
        requestCandidates(true, true);
        return true;
    }
}
