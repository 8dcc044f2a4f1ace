package cn.talvador.playercommunity.pages.dotalegends;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chosen Dota role's arena standing, experience posts, and a lookup of an opponent by role
 * name that opens the line-up evaluation against that opponent.
 */
@InsertPageLayout(a = R.layout.talvador_page_dota_legends_arena, b = R.id.container)
public class DotaLegendsArenaPage extends CommonPage implements View.OnClickListener {
    @InjectView(a = R.id.tv_arena_role_name)
    private TextView roleNameView;
    @InjectView(a = R.id.tv_arena_rank)
    private TextView rankView;
    @InjectView(a = R.id.et_arena_opponent_name)
    private EditText opponentEdit;
    @InjectView(a = R.id.btn_arena_search, b = View.OnClickListener.class)
    private View searchButton;
    @InjectView(a = R.id.layout_arena_posts)
    View postsContainer;
    @InjectView(a = R.id.layout_arena_links)
    ViewGroup linkContainer;
    long latestRequestId;
    long lastCancelTime;
    JSONObject arenaRole;
    private JSONObject role;

    public DotaLegendsArenaPage(PageActivity activity) {
        super(activity);
        setTitleText("竞技场");
        setLeftButtonVisibility(View.VISIBLE);
        loadArena();
    }

    private JSONObject roleParams() throws JSONException {
        return new JSONObject().put("role_id", role.optLong("role_id")).put("game_server", role.optInt("server_part_id"));
    }

    private void loadArena() {
        showLoading();
        role = DTLManager.getInstance().getDataCopy();
        if (role == null) {
            showState("数据错误，请重新选择角色", true, null, null);
            return;
        }
        try {
            List<Pair<String, JSONObject>> requests = new ArrayList();
            requests.add(new Pair("/whmp/expedition.findPosts", new JSONObject().put("keyword", "竞技场").put("page", 1).put("page_size", 2)));
            requests.add(new Pair("/whmp/game.findRoleInArena", roleParams()));
            latestRequestId = System.currentTimeMillis();
            ApiClient.sendPipeline(requests, new ArenaRoleCallback(this, latestRequestId, false));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        String name = opponentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name) || role == null) {
            ToastUtil.show("请输入对手的角色名");
            return;
        }
        try {
            List<Pair<String, JSONObject>> requests = new ArrayList();
            requests.add(new Pair("/whmp/game.findRoleInArena", roleParams().put("role_name", name)));
            latestRequestId = System.currentTimeMillis();
            LoadingPage.show(y(), true, new LoadingCancelListener(this), "正在查询对手...");
            ApiClient.sendPipeline(requests, new ArenaRoleCallback(this, latestRequestId, true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A lookup the user cancelled opens nothing.
     */
    void showOpponent(JSONObject opponent) {
        if (lastCancelTime < latestRequestId) {
            TeamEvaluationPage page = new TeamEvaluationPage(y());
            page.setArenaType(PageMode.ARENA).setServerPartId(role.optInt("server_part_id"));
            page.bindTeamData(opponent, ArenaType.ARENA_SINGLE);
            page.a((Object) null, true);
        }
    }

    void bindArenaRole(JSONObject arenaRole) {
        roleNameView.setText(arenaRole.optString("role_name"));
        rankView.setText("竞技场排名：" + arenaRole.optInt("arena_rank"));
    }

    void refreshViews() {
        if (!isContentVisible()) {
            showContent();
        }
    }

    @Override
    protected boolean onRetryClick() {
        loadArena();
        return true;
    }
}
