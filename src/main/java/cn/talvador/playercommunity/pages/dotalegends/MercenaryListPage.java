package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.common.share.ShareParams;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.pages.accompany.CoachHelper;
import cn.talvador.playercommunity.pages.common.SharePanelPage;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mercenaries recommended for the chosen Dota role. A posted one is hired in the game; for the
 * others the owner is asked in a chat, or friends are asked through a share.
 */
public class MercenaryListPage extends ListPage {
    private static final List QUALITIES = Arrays.asList("白", "绿", "绿+1", "蓝", "蓝+1", "蓝+2",
            "紫", "紫+1", "紫+2", "紫+3", "紫+4", "橙", "橙+1", "橙+2");
    List mercenaryList = new ArrayList();
    MercenaryListAdapter2 mercenaryAdapter;
    View bottomView;
    ShareParams shareContent;

    View.OnClickListener hireClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TaskExecutor.execute(new LaunchGameTask(MercenaryListPage.this));
        }
    };

    View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            shareHelp((JSONObject) v.getTag());
        }
    };

    View.OnClickListener userHelpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JSONObject hero = (JSONObject) v.getTag();
            JSONObject params = new JSONObject();
            try {
                params.put("uid", hero.optInt("uid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LoadingPage.show(y());
            ApiClient.sendRequest("/whmp/user.info", params.toString(),
                    new MercenaryAvatarCallback(MercenaryListPage.this, mercenaryList.indexOf(hero)));
        }
    };

    public MercenaryListPage(PageActivity activity) {
        super(activity);
        setTitleText("佣兵推荐");
        setLeftButtonVisibility(View.VISIBLE);
        Button launchButton = new Button(y());
        launchButton.setText("打开刀塔传奇");
        launchButton.setOnClickListener(hireClickListener);
        launchButton.setVisibility(View.GONE);
        bottomView = launchButton;
        getListView().addFooterView(bottomView);
        mercenaryAdapter = new MercenaryListAdapter2(this);
        getListView().setAdapter(mercenaryAdapter);
        loadMercenaries();
    }

    private void loadMercenaries() {
        showLoading();
        JSONObject role = DTLManager.getInstance().getDataCopy();
        JSONObject params = new JSONObject();
        try {
            params.put("role_id", role == null ? 0 : role.optLong("role_id"));
            params.put("game_server", role == null ? 0 : role.optInt("server_part_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.sendRequest("/whmp/expedition.recommendMercenaryList", params.toString(), new MercenaryListCallback(this));
    }

    /**
     * Quality names in rising order; 白 is frame level 1.
     */
    int frameLevelOf(String quality) {
        return QUALITIES.indexOf(quality) + 1;
    }

    void openOwnerChat(int position, String nickname, String avatarUrl) {
        JSONObject hero = (JSONObject) mercenaryList.get(position);
        CoachHelper.openChat(y(), hero.optInt("uid"), nickname, avatarUrl);
    }

    private void shareHelp(JSONObject hero) {
        try {
            String url = AppHelper.getH5ServerUrl(y()) + "/yb/index.html?dn="
                    + URLEncoder.encode(hero.optString("role_name"), "utf-8")
                    + "&q=" + URLEncoder.encode(hero.optString("quality"), "utf-8")
                    + "&l=" + hero.optInt("level") + "&s=" + hero.optInt("star_level")
                    + "&f=" + hero.optInt("fighting_strength")
                    + "&ht=" + URLEncoder.encode(hero.optString("hero_avatar"), "utf-8");
            shareContent = new ShareParams().setTitle("请求放出佣兵").setTargetUrl(url)
                    .setImageUrl(hero.optString("hero_avatar")).setSummary("赶紧把你的佣兵放出来让我玩玩吧!");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        new SharePanelPage(y()).setItems(new int[]{R.drawable.btn_qq_selector, R.drawable.btn_wechat_friends_selector},
                new String[]{"QQ好友", "微信好友"}, new ShareSelectListener(this, new ShareCallback(this)))
                .a((Object) null, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected boolean onRetryClick() {
        loadMercenaries();
        return true;
    }
}
