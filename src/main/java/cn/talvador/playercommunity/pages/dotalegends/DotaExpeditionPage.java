package cn.talvador.playercommunity.pages.dotalegends;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.common.ui.DotaHeroAvatarView;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.pages.common.SharePanelPage;
import cn.talvador.playercommunity.pages.personal.RoleListPage;
import cn.talvador.playercommunity.pages.personal.RoleListType;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@InsertPageLayout(a = R.layout.talvador_page_expedition, b = R.id.container)
public class DotaExpeditionPage extends CommonPage {
    private View authView;
    ExpeditionHeaderHolder authUi;
    LayoutInflater inflater;
    JSONObject roleInfo;
    private UserInfo userProfile;
    private View unauthView;
    private RecommendViewHolder unauthUi;

    // accessors used by the helper classes of this page
    static void callRemoveHeroAt(DotaExpeditionPage page, int index) {
        page.removeHeroAt(index);
    }

    static void callShowSharePanel(DotaExpeditionPage page, String title, String url, String content, String desc) {
        page.showSharePanel(title, url, content, desc);
    }

    static void callToggleSquadHero(DotaExpeditionPage page, int index) {
        page.toggleSquadHero(index);
    }

    static void callShowAuthorizedView(DotaExpeditionPage page, JSONObject data) {
        page.showAuthorizedView(data);
    }

    static void callShowUnauthorizedView(DotaExpeditionPage page, JSONObject data) {
        page.showUnauthorizedView(data);
    }

    static void callShareMercenary(DotaExpeditionPage page, JSONObject data) {
        page.shareMercenary(data);
    }

    public DotaExpeditionPage(PageActivity activity) {
        super(activity);
        showContentDirectly();
    }

    private void showContentDirectly() {
        showLoading();
        setTitleText("远征");
        setRightButtonText("切换角色", true);
        setLeftButtonVisibility(View.VISIBLE);
        this.inflater = LayoutInflater.from(y());
        this.userProfile = TalvadorApplication.getInstance().getUserInfo();
    }

    /**
     * Reads a fresh copy of the role each time. A missing role, or an auth_status other than 0 or
     * 1, shows a retryable error state.
     */
    final void checkAuthStatus() {
        roleInfo = DTLManager.getInstance().getDataCopy();
        if (this.roleInfo == null) {
            showState("数据错误，请重新选择角色", true, null, null);
        } else if (this.roleInfo.optInt("auth_status") == 0) {
            loadUnauthorizedData();
        } else if (this.roleInfo.optInt("auth_status") == 1) {
            loadAuthorizedData();
        } else {
            showState("数据有误，请重新选择角色", true, null, null);
        }
    }

    @Override
    public void a(Object data) {
        checkAuthStatus();
    }

    @Override
    public void b(final Object data) {
        // Refreshes when forced with Boolean true, or when the manager's role status differs from
        // the one held here.
        if ((data instanceof Boolean && ((Boolean) data).booleanValue()) || !DTLManager.getInstance().isSameStatus(this.roleInfo)) {
            showLoading();
            DTLManager.getInstance().refresh(new ExpeditionRefreshListener(this));
        }
    }

    @Override
    protected void onRightButtonClick() {
        RoleListPage rolePage = new RoleListPage(y());
        rolePage.setListType(RoleListType.RoleList_Dota_Legends_Switcher);
        rolePage.a((Object) null, true);
    }

    @Override
    protected boolean onRetryClick() {
        // Besides answering, this reloads the page data, so every call sends new requests.
        showLoading();
        checkAuthStatus();
        return true;
    }

    /**
     * An out-of-range index is ignored. Removing the chosen mercenary also clears authUi.data.
     * Removing a plain hero only redraws the hero list.
     */
    void removeHeroAt(int index) {
        if (this.authUi != null && index < this.authUi.mercenaryTabViews.size()) {
            JSONObject hero = (JSONObject) this.authUi.mercenaryTabViews.remove(index);
            if (DotaLegendCache.indexOfHero(this.authUi.mercenaryViews, hero) == -1) {
                this.authUi.heroAdapter.notifyDataSetChanged();
            } else {
                this.authUi.data = null;
                this.authUi.mercenaryAdapter.notifyDataSetChanged();
            }
            refreshSquadViews();
        }
    }

    /**
     * Squad rules: at most 5 entries and no repeated hero_id. Tapping an entry already in the
     * squad removes it.
     */
    void toggleSquadHero(int doGuide) {
        if (this.authUi != null) {
            JSONObject hero = (JSONObject) this.authUi.heroViews.get(doGuide);
            int index = DotaLegendCache.indexOfHero(this.authUi.mercenaryTabViews, hero);
            this.authUi.tipsView.setText(hero.optString("hero_art"));
            if (index == -1) {
                if (isHeroInSquad(hero.optInt("hero_id"))) {
                    ToastUtil.show("不允许选择重复的英雄");
                } else if (this.authUi.mercenaryTabViews.size() < 5) {
                    this.authUi.mercenaryTabViews.add(hero);
                    refreshSquadViews();
                    this.authUi.heroAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show("最多只能选5个英雄");
                }
            } else {
                this.authUi.mercenaryTabViews.remove(index);
                refreshSquadViews();
                this.authUi.heroAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same rules as for heroes, plus at most one mercenary, held in authUi.data. Removing it frees
     * that slot.
     */
    final void toggleMercenary(int doGuide) {
        if (this.authUi != null) {
            JSONObject mercenary = (JSONObject) this.authUi.mercenaryViews.get(doGuide);
            this.authUi.tipsView.setText(mercenary.optString("hero_art"));
            int index = DotaLegendCache.indexOfHero(this.authUi.mercenaryTabViews, mercenary);
            if (index == -1) {
                if (isHeroInSquad(mercenary.optInt("hero_id"))) {
                    ToastUtil.show("不允许选择重复的英雄");
                } else if (this.authUi.data == null) {
                    if (this.authUi.mercenaryTabViews.size() < 5) {
                        this.authUi.data = mercenary;
                        this.authUi.mercenaryTabViews.add(mercenary);
                        refreshSquadViews();
                        this.authUi.mercenaryAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show("最多只能选5个英雄");
                    }
                } else {
                    ToastUtil.show("只能选择一个佣兵");
                }
            } else {
                this.authUi.mercenaryTabViews.remove(index);
                this.authUi.data = null;
                refreshSquadViews();
                this.authUi.mercenaryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sorts the squad, fills avatars in order, hides the spare ones and sums fighting_strength.
     * For example, strengths 1200, 900 and 800 show 2900.
     */
    private void refreshSquadViews() {
        int totalFightScore = 0;
        if (this.authUi != null) {
            int i;
            DotaLegendCache.sortHeroList(this.authUi.mercenaryTabViews);
            for (i = 0; i < this.authUi.heroAvatars.size(); i++) {
                if (i < this.authUi.mercenaryTabViews.size()) {
                    DotaLegendCache.bindHeroAvatar((DotaHeroAvatarView) this.authUi.heroAvatars.get(i), (JSONObject) this.authUi.mercenaryTabViews.get(i));
                    totalFightScore += ((JSONObject) this.authUi.mercenaryTabViews.get(i)).optInt("fighting_strength");
                } else {
                    ((DotaHeroAvatarView) this.authUi.heroAvatars.get(i)).setVisibility(View.INVISIBLE);
                }
            }
            this.authUi.fightScore.setText("" + totalFightScore);
            View view = this.authUi.chooseTips;
            // The hint shows only while the squad is empty.
            if (this.authUi.mercenaryTabViews.size() > 0) {
                i = View.GONE;
            } else {
                i = View.VISIBLE;
            }
            view.setVisibility(i);
        }
    }

    /**
     * Empties the squad and hides every avatar. The refresh then shows a score of 0 and the choose
     * hint.
     */
    final void clearSquad() {
        if (this.authUi != null) {
            this.authUi.mercenaryTabViews.clear();
            this.authUi.data = null;
            for (int i = 0; i < this.authUi.heroAvatars.size(); i++) {
                ((DotaHeroAvatarView) this.authUi.heroAvatars.get(i)).setVisibility(View.INVISIBLE);
            }
            refreshSquadViews();
        }
    }

    /**
     * Needs authUi and roleInfo to be set. Any exception while building the request dismisses the
     * loading dialog.
     */
    final void saveSquad() {
        try {
            LoadingPage.show(y());
            JSONArray squads = new JSONArray();
            for (int i = 0; i < this.authUi.mercenaryTabViews.size(); i++) {
                JSONObject hero = new JSONObject();
                hero.put("hero_id", ((JSONObject) this.authUi.mercenaryTabViews.get(i)).optInt("hero_id"));
                // JSONObject keeps Object's equals, so only the very object held in authUi.data is
                // flagged as the mercenary.
                hero.put("is_mercenary", this.authUi.mercenaryTabViews.get(i).equals(this.authUi.data) ? 1 : 0);
                squads.put(hero);
            }
            JSONObject params = new JSONObject();
            params.put("user_id", this.userProfile.uid);
            params.put("role_id", this.roleInfo.optLong("role_id"));
            params.put("game_server", this.roleInfo.optInt("server_part_id"));
            params.put("list", squads);
            ApiClient.sendRequest("/whmp/expedition.saveSquad", params.toString(), new ExpeditionSaveCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            LoadingPage.dismiss(y());
            ToastUtil.show("分享失败，请重试");
        }
    }

    /**
     * The saved squad is posted for a share link; HeroShareCallback opens the share panel with it.
     */
    final void handleSaveResult(JSONObject response) {
        try {
            JSONObject content = new JSONObject();
            content.put("role_name", this.roleInfo.optString("role_name"));
            content.put("heros", new JSONArray(this.authUi.mercenaryTabViews));
            JSONObject params = new JSONObject();
            params.put("uid", this.userProfile.uid);
            params.put("type", 2);
            params.put("content", content.toString());
            ApiClient.sendRequest("/whmp/share.postData", params.toString(), new HeroShareCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
            LoadingPage.dismiss(y());
        }
    }

    void showSharePanel(String title, String url, String content, String desc) {
        SharePanelPage sharePanelPage = new SharePanelPage(y());
        sharePanelPage.setSource(title);
        sharePanelPage.setShareTypeListener(new ShareSendListener(this, content, url, desc));
        sharePanelPage.a(null, true);
    }

    final void openStrategy() {
        new HotStrategyPage(y()).setTopicId(88L).a(null, true);
    }

    /**
     * Names are URL-encoded twice, so a space becomes "+" and then "%2B". Numbers and the two
     * image fields are appended without encoding.
     */
    void shareMercenary(JSONObject data) {
        try {
            StringBuilder urlBuilder = new StringBuilder(AppHelper.getH5ServerUrl(this.y()) + "/yb/index.html?");
            urlBuilder.append("n=").append(URLEncoder.encode(URLEncoder.encode(roleInfo.optString("role_name"), "utf-8"), "utf-8")).append("&");
            urlBuilder.append("dn=").append(URLEncoder.encode(URLEncoder.encode(data.optString("role_name"), "utf-8"), "utf-8")).append("&");
            urlBuilder.append("h=").append(URLEncoder.encode(URLEncoder.encode(data.optString("hero_name"), "utf-8"), "utf-8")).append("&");
            urlBuilder.append("q=").append(data.optInt("quality")).append("&");
            urlBuilder.append("l=").append(data.optInt("level")).append("&");
            urlBuilder.append("s=").append(data.optInt("star_level")).append("&");
            urlBuilder.append("f=").append(data.optInt("fighting_strength")).append("&");
            urlBuilder.append("ht=").append(data.optString("hero_avatar")).append("&");
            urlBuilder.append("ut=").append(roleInfo.optString("role_icon"));
            showSharePanel("请求放出佣兵", urlBuilder.toString(), "请求放出佣兵", "赶紧把你的佣兵放出来让我玩玩吧!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the authorized view has not been built yet.
     */
    private boolean isHeroInSquad(int heroId) {
        boolean z = false;
        if (this.authUi != null) {
            for (int i = 0; i < this.authUi.mercenaryTabViews.size(); i++) {
                if (((JSONObject) this.authUi.mercenaryTabViews.get(i)).optInt("hero_id") == heroId) {
                    z = true;
                    break;
                }
            }
        }
        return z;
    }

    /**
     * Sends three requests in one pipeline, each with role_id and server_part_id. The response is
     * keyed by request path, which is how showAuthorizedView reads it.
     */
    private void loadAuthorizedData() {
        try {
            List<Pair<String, JSONObject>> requests = new ArrayList();
            JSONObject params = new JSONObject();
            params.put("role_id", this.roleInfo.optLong("role_id"));
            params.put("game_server", this.roleInfo.optInt("server_part_id"));
            requests.add(new Pair("/whmp/game.daotaHeroList", params));
            params = new JSONObject();
            params.put("role_id", this.roleInfo.optLong("role_id"));
            params.put("game_server", this.roleInfo.optInt("server_part_id"));
            requests.add(new Pair("/whmp/game.mercenaryList", params));
            params = new JSONObject();
            params.put("role_id", this.roleInfo.optLong("role_id"));
            params.put("game_server", this.roleInfo.optInt("server_part_id"));
            requests.add(new Pair("/whmp/expedition.getRecommendSquad", params));
            ApiClient.sendPipeline(requests, new ExpeditionDataCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            showState("获取数据失败，请重试", true, null, null);
        }
    }

    /**
     * A section is refilled only when its key is present and holds a list. Otherwise the earlier
     * content stays.
     */
    void showAuthorizedView(JSONObject data) {
        if (this.unauthView != null) {
            this.unauthView.setVisibility(View.GONE);
        }
        if (this.authView == null) {
            this.authView = ((ViewStub) h(R.id.stb_auth)).inflate();
            this.authUi = new ExpeditionHeaderHolder(this, this.authView);
        }
        // Cleared first so the mercenary is the squad entry with is_mercenary 1, or the last such
        // entry if there are several.
        this.authUi.data = null;
        this.authView.setVisibility(View.VISIBLE);
        int i;
        JSONArray heros;
        JSONArray mercenaries;
        JSONObject item;
        if (!data.isNull("/whmp/expedition.getRecommendSquad")) {
            JSONArray array = data.optJSONObject("/whmp/expedition.getRecommendSquad").optJSONArray("list");
            if (array != null) {
                this.authUi.mercenaryTabViews.clear();
                for (i = 0; i < array.length(); i++) {
                    JSONObject hero = array.optJSONObject(i);
                    this.authUi.mercenaryTabViews.add(hero);
                    if (hero.optInt("is_mercenary") == 1) {
                        this.authUi.data = hero;
                    }
                }
                refreshSquadViews();
                SpannableString ss = new SpannableString("小经验：您可以通过点击上下方英雄或佣兵头像进行调整阵容 更多经验>>");
                // The link covers the last 6 characters, "更多经验>>".
                ss.setSpan(new LinkClickableSpan(this), ss.length() - 6, ss.length(), 33);
                this.authUi.tipsView.setText(ss);
                this.authUi.tipsView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        if (!data.isNull("/whmp/game.daotaHeroList")) {
            heros = data.optJSONObject("/whmp/game.daotaHeroList").optJSONArray("list");
            if (heros != null) {
                this.authUi.heroViews.clear();
                for (i = 0; i < heros.length(); i++) {
                    try {
                        item = heros.optJSONObject(i);
                        // Tags each item in place so hero-list entries read 0 and mercenary-list
                        // entries read 1.
                        item.put("is_mercenary", 0);
                        this.authUi.heroViews.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                this.authUi.heroAdapter = new HeroListAdapter(this, y(), this.authUi.heroViews, true);
                this.authUi.heroListView.setAdapter(this.authUi.heroAdapter);
            }
        }
        if (!data.isNull("/whmp/game.mercenaryList")) {
            mercenaries = data.optJSONObject("/whmp/game.mercenaryList").optJSONArray("list");
            if (mercenaries != null) {
                this.authUi.mercenaryViews.clear();
                for (i = 0; i < mercenaries.length(); i++) {
                    try {
                        item = mercenaries.optJSONObject(i);
                        item.put("is_mercenary", 1);
                        this.authUi.mercenaryViews.add(item);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                this.authUi.mercenaryAdapter = new MercenaryListAdapter(this, y(), this.authUi.mercenaryViews);
                this.authUi.mercenaryListView.setAdapter(this.authUi.mercenaryAdapter);
            }
        }
        // Always opens on the mercenary tab, whatever tab was open before.
        this.authUi.mercenaryTab.setChecked(true);
        this.authUi.heroListView.setVisibility(View.GONE);
        this.authUi.mercenaryListView.setVisibility(View.VISIBLE);
        if (!isContentVisible()) {
            showContent();
        }
    }

    /**
     * Asks for the first 2 posts for the keyword and the default squads. No role data is sent.
     */
    private void loadUnauthorizedData() {
        try {
            List<Pair<String, JSONObject>> requests = new ArrayList();
            JSONObject params = new JSONObject();
            params.put("keyword", "远征");
            params.put("page", 1);
            params.put("page_size", 2);
            requests.add(new Pair("/whmp/expedition.findPosts", params));
            requests.add(new Pair("/whmp/expedition.getDefaultRecommendSquad", new JSONObject()));
            requests.add(new Pair("/whmp/expedition.getDefaultReserveHeros", new JSONObject()));
            ApiClient.sendPipeline(requests, new DefaultExpeditionDataCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            showState("获取数据失败，请重试", true, null, null);
        }
    }

    /**
     * As in the authorized view, missing sections keep their earlier content. Both hero lists are
     * sorted before display.
     */
    void showUnauthorizedView(JSONObject data) {
        if (this.authView != null) {
            this.authView.setVisibility(View.GONE);
        }
        if (this.unauthView == null) {
            this.unauthView = ((ViewStub) h(R.id.stb_not_auth)).inflate();
            this.unauthUi = new RecommendViewHolder(this, this.unauthView);
        }
        this.unauthView.setVisibility(View.VISIBLE);
        JSONArray array;
        if (!data.isNull("/whmp/expedition.getDefaultRecommendSquad")) {
            array = data.optJSONObject("/whmp/expedition.getDefaultRecommendSquad").optJSONArray("list");
            if (array != null) {
                List<JSONObject> list = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.optJSONObject(i));
                }
                DotaLegendCache.sortHeroList(list);
                this.unauthUi.recommendHeroes.setAdapter(new HeroListAdapter(this, this.y(), list, false));
            }
        }
        if (!data.isNull("/whmp/expedition.getDefaultReserveHeros")) {
            array = data.optJSONObject("/whmp/expedition.getDefaultReserveHeros").optJSONArray("list");
            if (array != null) {
                List<JSONObject> list = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.optJSONObject(i));
                }
                DotaLegendCache.sortHeroList(list);
                this.unauthUi.reserveHeroes.setAdapter(new HeroListAdapter(this, this.y(), list, false));
            }
        }
        if (!data.isNull("/whmp/expedition.findPosts")) {
            array = data.optJSONObject("/whmp/expedition.findPosts").optJSONArray("list");
            if (array != null) {
                this.unauthUi.tipsLayout.removeAllViews();
                DotaLegendCache.populateListWithTopic(y(), this.unauthUi.tipsLayout, array, 88L);
            }
        }
        if (!isContentVisible()) {
            showContent();
        }
    }
}
