package cn.talvador.playercommunity.pages.accompany;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.pages.gamelobby.GameLobbyCache;
import cn.talvador.playercommunity.pages.personal.RoleListPage;
import cn.talvador.playercommunity.pages.personal.RoleListType;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONObject;

/**
 * Lists coaches for the current lobby room's role, under a header that shows the role and the
 * hired coach.
 */
public class CoachLobbyPage extends ListPage implements View.OnClickListener {
    private View headerView;
    private boolean headerAdded = false;

    boolean myCoachMode = false;
    GameLobbyCache gameLobbyManager = GameLobbyCache.getInstance();
    List coaches = new ArrayList();
    /**
     * The adapter is built on the coaches list itself, so filling or clearing that list changes
     * what it shows once notified.
     */
    CoachListAdapter adapter = new CoachListAdapter(this, y(), coaches);
    JSONObject coachInfo;

    @ListenerDefs(a = @SetListeners(a = R.id.layout_header, b = View.OnClickListener.class, d = true))
    public CoachLobbyPage(PageActivity activity) {
        super(activity);

        // Without a current room, the header and list are set up later in b(Object) after a role
        // switch.
        if (gameLobbyManager.getCurrentRoom() != null) {
            showContentDirectly();
            showLoading();
        }
    }

    private void showContentDirectly() {
        // Ensures the header view is added to the list at most once.
        if (headerAdded) {
            return;
        } else {
            headerAdded = true;
        }

        setTitleText("陪玩");
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonText("切换角色", true);

        headerView = g(R.layout.talvador_game_tutor_header);

        setRefreshListener(new CouponRefreshListener(this));
        setLoadMoreListener(new CouponLoadMoreListener(this));

        getListView().addHeaderView(headerView);
        getListView().setAdapter(adapter);
    }

    final void refreshHeader() {
        // Nothing is updated until coach info, the header and a current room are all present.
        if (coachInfo != null && headerView != null && gameLobbyManager.getCurrentRoom() != null) {
            ((TextView) headerView.findViewById(R.id.tv_role_name)).setText(gameLobbyManager.getCurrentRoom().getRoleName());
            ((TextView) headerView.findViewById(R.id.tv_server_name)).setText(gameLobbyManager.getCurrentRoom().getServerPartName());

            // Only status 1 shows coach_name. Any other value, or a missing field (optInt gives
            // 0), shows the fallback text.
            boolean bindMentor = coachInfo.optInt("status") == 1;
            ((TextView) headerView.findViewById(R.id.tv_header_subtitle)).setText(bindMentor ? coachInfo.optString("coach_name") : "暂未聘请老师");
            ImageCacheManager.display((ImageView) headerView.findViewById(R.id.iv_header_icon),
                    coachInfo.optString("coach_icon"), R.drawable.tutor_default_icon);

            // The divider is visible only while the coach list is empty.
            headerView.findViewById(R.id.view_header_divider).setVisibility(coaches.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Always sends coach.list. In myCoach mode it also sends coach.myCoach, and both go in one
     * submit.
     */
    void loadCoaches(boolean showLoading, boolean myCoach) {
        if (showLoading) {
            LoadingPage.show(y());
        }
        myCoachMode = myCoach;

        List requests = new ArrayList();
        JSONObject content = TalvadorApplication.getInstance().getUserInfo().toUidJson();
        try {
            content.put("role_id", gameLobbyManager.getCurrentRoom().getRoleId());

            // The page number is sent only outside myCoach mode.
            if (!myCoachMode) {
                content.put("page", getCurrentPage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        requests.add(new Pair("/whmp/coach.list", content));

        if (myCoachMode) {
            // A fresh object, so the second request does not share fields with the first.
            content = TalvadorApplication.getInstance().getUserInfo().toUidJson();
            try {
                content.put("role_id", gameLobbyManager.getCurrentRoom().getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            requests.add(new Pair("/whmp/coach.myCoach", content));
        }
        new OrderPresenter(this).submit(requests);
    }

    private void resetCoaches() {
        coaches.clear();
        adapter.notifyDataSetChanged();
        myCoachMode = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_header:
                // Chat opens only when a coach is bound (status 1).
                if (coachInfo != null && coachInfo.optInt("status") == 1)
                    CoachHelper.openChat(y(), coachInfo.optInt("coach_uid"), coachInfo.optString("coach_name"), coachInfo.optString("coach_icon"));
                break;
        }
    }

    @Override
    protected void onRightButtonClick() {
        new RoleListPage(y()).setListType(RoleListType.RoleList_GameLobby_Switcher).a(null, true);
    }

    @Override
    public void d(Object data) {
        // Loads only when a room exists, because loadCoaches reads its role id.
        if (gameLobbyManager.getCurrentRoom() != null) {
            loadCoaches(false, true);
        }
        super.d(data);
    }

    @Override
    protected boolean onRetryClick() {
        // Besides returning true, this shows the loading state and starts a myCoach-mode load without
        // the loading overlay.
        showLoading();
        loadCoaches(false, true);
        return true;
    }

    @Override
    public void b(Object data) {
        LoadingPage.dismiss(y());

        boolean roleSwitched = false;
        // Only a JSONObject result can switch the role; anything else leaves roleSwitched false.
        if (data != null && data instanceof JSONObject) {
            roleSwitched = gameLobbyManager.switchRole((JSONObject)data, true);
        }

        // With no room a_(false) is called. If the role did not change, nothing further happens.
        if (gameLobbyManager.getCurrentRoom() == null) {
            a_(false);
        } else if (roleSwitched) {
            // role switched
            resetCoaches();
            // Sets up the header and list when the constructor could not, because there was no
            // room then.
            if (!headerAdded) {
                showContentDirectly();
            }

            loadCoaches(true, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header was added without data, so its position yields null here and is skipped.
        JSONObject coachInfo = (JSONObject) getListView().getItemAtPosition(position);
        if (coachInfo != null) {
            new MentorInfoPage(y()).setUserAndTitle(coachInfo.optInt("coach_uid"), coachInfo.optString("coach_name")).a(null, true);
        }
    }
}
