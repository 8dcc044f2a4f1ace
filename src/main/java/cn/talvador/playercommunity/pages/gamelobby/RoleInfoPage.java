package cn.talvador.playercommunity.pages.gamelobby;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.lib.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List page for one game role: a header with role stats, then match records fetched 20 per page.
 * setRole must be called before the first load, since every request sends roleId.
 */
public class RoleInfoPage extends ListPage {

    @InjectView(a = R.id.iv_role_avatar, d = true)
    private CircleImageView avatarView;

    @InjectView(a = R.id.tv_role_name, d = true)
    private TextView nameView;

    @InjectView(a = R.id.iv_server_icon, d = true)
    private CircleImageView serverIconView;

    @InjectView(a = R.id.tv_server_name, d = true)
    private TextView serverNameView;

    @InjectView(a = R.id.tv_capability, d = true)
    private TextView capabilityView;

    @InjectView(a = R.id.tv_pipei_rate, d = true)
    private TextView matchRateView;

    @InjectView(a = R.id.tv_paiwei_rate, d = true)
    private TextView rankRateView;

    @InjectView(a = R.id.tv_pipei_count, d = true)
    private TextView matchCountView;

    @InjectView(a = R.id.tv_paiwei_count, d = true)
    private TextView rankCountView;

    @InjectView(a = R.id.iv_rank, d = true)
    private ImageView rankIconView;

    @InjectView(a = R.id.tv_rank_name, d = true)
    private TextView rankNameView;

    @InjectView(a = R.id.tv_rank_point, d = true)
    private TextView rankPointView;

    /**
     * Raw JSONObject rows shared with the adapter and ItemClickListener. They are cleared whenever
     * loading restarts from page 1.
     */
    List records;
    /**
     * True until the first role response arrives, so a low score triggers exactly one delayed
     * retry.
     */
    private boolean firstLoad;

    private long roleId;
    private String roleName;
    private View headerView;

    private RoleRecordAdapter adapter;

    private List<ImageView> heroImages;
    private List<TextView> positionLabels;

    /**
     * Next record page to request. A full reload resets it to 1, and only a full page advances it.
     */
    private int page = 1;

    static void callOnRoleLoaded(RoleInfoPage page, JSONObject response) {
        page.onRoleLoaded(response);
    }

    static void callLoadRoleInfo(RoleInfoPage page, boolean animateRefresh, boolean showLoading) {
        page.loadRoleInfo(animateRefresh, showLoading);
    }

    static void callAppendRecords(RoleInfoPage page, JSONObject response) {
        page.appendRecords(response);
    }

    public RoleInfoPage(PageActivity activity){
        super(activity);
        // This runs before setRole, while roleName is still unset. The title is set again from
        // role_name once the role loads.
        showContentDirectly();
    }

    @Override
    public void d(Object sender) {
        loadRoleInfo(false, false);
    }

    @Override
    protected boolean onRetryClick() {
        // Each call clears the records and starts a fresh load with the loading dialog shown.
        page = 1;
        records.clear();
        loadRoleInfo(false, true);
        return true;
    }

    public RoleInfoPage setRole(long roleId, String roleName){
        this.roleId = roleId;
        this.roleName = roleName;
        return this;
    }

    private void showContentDirectly() {
        showLoading();
        setTitleText(roleName);
        setLeftButtonVisibility(View.VISIBLE);

        firstLoad = true;

        records = new ArrayList();
        headerView = g(R.layout.talvador_page_role_info);
        adapter = new RoleRecordAdapter(this, y(), records);
        setRefreshListener(new RefreshListener(this));
        setLoadMoreListener(new LoadMoreListener(this));
        getListView().addHeaderView(headerView, null, false);
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(new ItemClickListener(this));

        heroImages = new ArrayList();
        heroImages.add((ImageView) headerView.findViewById(R.id.iv_hero_1));
        heroImages.add((ImageView) headerView.findViewById(R.id.iv_hero_2));
        heroImages.add((ImageView) headerView.findViewById(R.id.iv_hero_3));
        heroImages.add((ImageView) headerView.findViewById(R.id.iv_hero_4));
        heroImages.add((ImageView) headerView.findViewById(R.id.iv_hero_5));

        positionLabels = new ArrayList();
        positionLabels.add((TextView) headerView.findViewById(R.id.tv_good_at_pos_sup));
        positionLabels.add((TextView) headerView.findViewById(R.id.tv_good_at_pos_adc));
        positionLabels.add((TextView) headerView.findViewById(R.id.tv_good_at_pos_jug));
        positionLabels.add((TextView) headerView.findViewById(R.id.tv_good_at_pos_mid));
        positionLabels.add((TextView) headerView.findViewById(R.id.tv_good_at_pos_top));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Sends the role and its first record page as one pipeline request, so the header and list
     * fill together in onRoleLoaded.
     */
    private void loadRoleInfo(boolean animateRefresh, boolean showLoading) {
        try {
            // Reset before the request is built, so the pipeline always asks for page 1.
            page = 1;
            records.clear();
            adapter.notifyDataSetChanged();
            if (showLoading) {
                LoadingPage.show(y());
            }
            List<Pair<String, JSONObject>> pipelineRequest = new ArrayList();

            JSONObject roleInfoRequest = new JSONObject();
            roleInfoRequest.put("uid", -1);
            roleInfoRequest.put("role_id", roleId);
            pipelineRequest.add(new Pair("/whmp/gameRole.getRole", roleInfoRequest));

            JSONObject recordsRequest = new JSONObject();
            recordsRequest.put("role_id", roleId);
            recordsRequest.put("page", page);
            recordsRequest.put("page_size", 20);
            pipelineRequest.add(new Pair("/whmp/gameRole.roleRecordList", recordsRequest));

            ApiClient.sendPipeline(pipelineRequest, new RoleInfoCallback(this, animateRefresh));
        } catch (Exception ex) {
            ex.printStackTrace();
            LoadingPage.dismiss(y());
            showState("获取角色信息失败", true, null, null);
        }
    }

    /**
     * Requests the page held in page. After a failed or empty reply, page is unchanged, so the
     * next load-more asks for the same page again.
     */
    final void loadMoreRecords() {
        try {
            final JSONObject param = new JSONObject();
            param.put("role_id", roleId);
            param.put("page", page);
            param.put("page_size", 20);
            ApiClient.sendRequest("/whmp/gameRole.roleRecordList", param.toString(), new RecordsCallback(this));
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.show("获取数据失败");
        }
    }

    /**
     * Each part of the pipeline result is keyed by its request path. The result is shown if the
     * score is at least 100 or the one retry has already happened.
     */
    private void onRoleLoaded(JSONObject response) {
        if (response.optJSONObject("/whmp/gameRole.getRole").optInt("fight_score") >= 100 || !this.firstLoad) {
            fillRoleInfo(response.optJSONObject("/whmp/gameRole.getRole"));
            appendRecords(response.optJSONObject("/whmp/gameRole.roleRecordList"));
            LoadingPage.dismiss(y());
            if (!isContentVisible()) {
                showContent();
                return;
            }
            return;
        }
        // A score below 100 on the first load is reloaded once after a second
        this.firstLoad = false;
        this.a(new RetryRoleLoad(this), 1000L);
    }

    private void fillRoleInfo(JSONObject roleInfo){
        if (roleInfo != null) {
            ImageCacheManager.display(avatarView, roleInfo.optString("icon"), R.drawable.ic_no_pic);
            ImageCacheManager.display(serverIconView, roleInfo.optString("game_logo_url"), R.drawable.ic_no_pic);
            nameView.setText(roleInfo.optString("role_name"));
            serverNameView.setText(roleInfo.optString("server_part_name"));
            capabilityView.setText("" + roleInfo.optInt("fight_score"));

            setTitleText(roleInfo.optString("role_name"));

            // Mode 1 fills the match counts and mode 402 the ranked counts. Other modes are
            // ignored, and a missing mode leaves its counts at 0.
            int matchCountMatch = 0, matchCountLose = 0, rankCountWin = 0, rankCountLose = 0;
            JSONArray summaryArr = roleInfo.optJSONArray("summary");
            for (int i = 0; i < summaryArr.length(); i++) {
                JSONObject mode = summaryArr.optJSONObject(i);
                if (mode.optInt("mode_id") == 1) {
                    matchCountMatch = mode.optInt("win_num");
                    matchCountLose = mode.optInt("lose_num");
                } else if (mode.optInt("mode_id") == 402) {
                    rankCountWin = mode.optInt("win_num");
                    rankCountLose = mode.optInt("lose_num");
                }
            }
            matchCountView.setText("" + matchCountMatch);
            rankCountView.setText("" + rankCountWin);
            // Win rate rounds up: 7 wins and 2 losses give ceil(700 / 9) = ceil(77.8) = 78%. With
            // no games, 0/0 is NaN, and the int cast turns it into 0%.
            int matchRatePercentage = (int) Math.ceil((double) matchCountMatch * 100 / (matchCountLose + matchCountMatch));
            matchRateView.setText(matchRatePercentage + "%");
            int rankRatePercentage = (int) Math.ceil((double) rankCountWin * 100 / (rankCountLose + rankCountWin));
            rankRateView.setText(rankRatePercentage + "%");

            ImageCacheManager.display(rankIconView, roleInfo.optString("tier_icon"), R.drawable.ic_no_pic);

            int tier = roleInfo.optInt("tier");
            int queue = roleInfo.optInt("queue");
            if (tier == 255) {
                rankNameView.setText("无段位");
                rankPointView.setVisibility(View.GONE);
            } else {
                rankNameView.setText(GameLobbyUtils.getRankName(tier, queue));
                rankPointView.setVisibility(View.VISIBLE);
                rankPointView.setText(String.format("（%d 胜点）", roleInfo.optInt("win_point")));
            }

            // Label i (sup, adc, jug, mid, top in list order) is enabled when
            // GameLobbyUtils.getBitValue(position, i) returns 1.
            int position = roleInfo.optInt("expert_position");
            for (int i = 0; i < positionLabels.size(); i++) {
                positionLabels.get(i).setEnabled(GameLobbyUtils.getBitValue(position, i) == 1);
            }

            // Up to five hero icons are shown. Slots past the returned heroes are hidden, and
            // heroes beyond five are not shown.
            JSONArray heroArr = roleInfo.optJSONArray("heros");
            for (int i = 0; i < heroImages.size(); i++) {
                if (i < heroArr.length()) {
                    heroImages.get(i).setVisibility(View.VISIBLE);
                    ImageCacheManager.display(
                            heroImages.get(i),
                            heroArr.optJSONObject(i).optString("icon"),
                            R.drawable.ic_no_pic);
                } else {
                    heroImages.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A null response, such as a missing pipeline entry, adds nothing. Exactly 20 rows means more
     * may follow: 20 rows move page from 1 to 2, while 13 rows end load-more.
     */
    private void appendRecords(JSONObject response) {
        if (response != null) {
            JSONArray listArr = response.optJSONArray("list");
            for (int i = 0; i < listArr.length(); i++) {
                records.add(listArr.optJSONObject(i));
            }
            adapter.notifyDataSetChanged();
            boolean hasMore = listArr.length() == 20;
            this.getListView().setLoadMoreEnabled(hasMore);
            if (hasMore)
                page++;
        }
    }

}
