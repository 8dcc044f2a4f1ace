/*
 * Runs the game pages end to end from a logged-in app: strategy posts filtered by label, the
 * expedition squad, gift bags, arena evaluation, mercenaries and a role's own page. Tests seed the
 * backend store directly, either before login or after bindDotaRole has bound a role through the 我
 * tab. Then they open a page through AppDriver or with a page's a method on the current
 * PageActivity, and assert on screen texts or on page fields. Several flows require picking the
 * role on RoleListPage before the target page loads. row and heroIds are small readers shared by
 * the assertions.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.pages.common.BrowserPage;
import cn.talvador.playercommunity.pages.common.SharePanelPage;
import cn.talvador.playercommunity.pages.personal.BindGameRolePage;
import cn.talvador.playercommunity.pages.personal.GameChoosePage;
import cn.talvador.playercommunity.pages.personal.PersonalGiftPage;
import cn.talvador.playercommunity.pages.personal.RoleListPage;
import cn.talvador.playercommunity.pages.personal.UserInfoPage;
import cn.talvador.playercommunity.server.BackendServer;
import cn.talvador.playercommunity.server.Store;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The Dota legends jobs from the app's start: expedition squads, strategies, a role's page and its team evaluation, arena, mercenaries, gift bags. */
@RunWith(RobolectricTestRunner.class)
public class DotaLegendsJobsTest {
    @Test
    public void aStrategyLabelOnAPostOpensTheStrategiesOfThatLabelWhichPageOn() throws Exception {
        // The server is started and seeded before any login, so the posts and their author exist
        // when the feed first loads.
        Store store = BackendServer.start().store;
        int author = store.addUser(new JSONObject().put("nickname", "dotaStrat2")).getInt("uid");
        JSONArray labels = new JSONArray().put(new JSONObject().put("id", 88).put("label_name", "远征经验"));
        // Thirty-one posts share label 88. That is one more than the first page shows, which
        // forces a second page.
        for (int i = 1; i <= 31; i++) {
            store.addStatus(new JSONObject().put("uid", author).put("nickname", "dotaStrat2").put("status_type", 2).put("text", "远征心得 第" + i + "篇")
                    .put("share_link_text", "远征阵容攻略").put("share_link_url", "http://h5.share.example/exp/" + i)
                    .put("create_time", System.currentTimeMillis()).put("favor", new JSONArray()).put("comment_count", 0).put("labels", labels)
                    .put("location", new JSONObject().put("latitude", 39.91).put("longitude", 116.40)));
        }
        // The device's last fix, as the app keeps it.
        RuntimeEnvironment.getApplication().getSharedPreferences("main_config", Context.MODE_PRIVATE).edit()
                .putString("pref_key_location", "gps#116.40#39.90").commit();
        AppDriver app = AppDriver.loggedIn("dotaStrat1");
        // The hot-topic feed shows the newest post, 第31篇, first. Tapping its label opens
        // HotStrategyPage for that label.
        app.click("动态").click(R.id.btn_hot_topic).untilText("远征心得 第31篇").click("远征经验").untilPage(HotStrategyPage.class);
        app.untilText("远征心得 第31篇");
        assertNotNull(app.find("1.1km"));
        HotStrategyPage page = (HotStrategyPage) app.top();
        ExpStatusListPage list = (ExpStatusListPage) page.pages.get(page.currentIndex);
        // The first load fills exactly 30 of the 31 posts.
        assertEquals(30, list.statuses.size());
        // The user scrolls to the end of the list and taps its footer.
        ListView view = (ListView) list.h(R.id.lv_general_list);
        // The adapter's last position is the footer. Building its view and clicking it requests
        // page 2, which brings the list to 31.
        view.getAdapter().getView(view.getCount() - 1, null, view).performClick();
        app.until("page 2", () -> list.statuses.size() == 31, 10000);
        // A post's link opens its page.
        ((View) app.find("远征阵容攻略").getParent()).performClick();
        // An outside link stops at the browser's warning, which shows "继续访问" and the address. Back
        // returns to HotStrategyPage.
        app.untilPage(BrowserPage.class).until("the link's page, behind the warning for outside sites", () -> app.texts().contains("继续访问")
                && app.texts().stream().anyMatch(t -> t.startsWith("http://h5.share.example/exp/")), 5000).back().untilPage(HotStrategyPage.class);
    }

    @Test
    public void anAuthenticatedRoleSavesASquadOfFiveAndSeesItOnReopening() throws Exception {
        AppDriver app = AppDriver.loggedIn("dotaExp1");
        bindDotaRole(app, "远征者");
        new DotaExpeditionPage((PageActivity) app.activity()).a(null, true);
        // Until a role is picked on RoleListPage, the page shows "数据错误，请重新选择角色".
        app.untilText("数据错误，请重新选择角色");
        app.click("切换角色").untilPage(RoleListPage.class).clickRow("远征者", false).untilPage(DotaExpeditionPage.class);
        // Not authenticated: the default squad and reserves, and others' posts.
        DotaExpeditionPage page = (DotaExpeditionPage) app.top();
        app.until("default squad", () -> app.view(R.id.lv_default_recommend_heroes) != null, 10000);
        // An unauthenticated role gets the default recommendation list, which has one entry here.
        assertEquals(1, ((ListView) app.view(R.id.lv_default_recommend_heroes)).getCount());

        // The role is marked authenticated in the store. The list refresh and idle let
        // RoleListPage reload it before the role is picked again.
        app.server.store.rolesOf(app.user("dotaExp1")).get(0).put("auth_status", 1);
        app.click("切换角色").untilPage(RoleListPage.class);
        ((RoleListPage) app.top()).getListView().startRefresh(null);
        app.idle(1000).clickRow("远征者", false).untilPage(DotaExpeditionPage.class);
        app.until("my squad", () -> page.authUi != null && page.authUi.mercenaryTabViews.size() == 5, 10000);
        // The authenticated role's squad arrives from the server as heroes 1, 2, 5, 6 and 7.
        assertEquals("[1, 2, 5, 6, 7]", heroIds(page.authUi.mercenaryTabViews));
        // Takes the first two out of their slots and picks heroes 3 and 4 from the hero tab.
        ((View) page.authUi.heroAvatars.get(0)).performClick();
        ((View) page.authUi.heroAvatars.get(0)).performClick();
        app.click(R.id.rbt_heroes);
        View row = page.authUi.heroListView.getChildAt(0);
        row.findViewById(R.id.view_hero_3).performClick();
        row.findViewById(R.id.view_hero_4).performClick();
        app.idle(100);
        assertEquals("22100", page.authUi.fightScore.getText().toString());
        app.click(R.id.layout_share).untilPage(SharePanelPage.class);
        long roleId = app.server.store.rolesOf(app.user("dotaExp1")).get(0).getLong("role_id");
        // Opening the share panel has saved all five heroes under the role's id in the store.
        assertEquals(5, app.server.store.dotaSquads.get(roleId).length());

        app.back().back().back();
        DotaExpeditionPage again = new DotaExpeditionPage((PageActivity) app.activity());
        again.a(null, true);
        // A fresh page reads the squad back from the server. Matching order and score show that
        // the edit was saved, not just kept in memory.
        app.until("saved squad", () -> again.authUi != null && again.authUi.mercenaryTabViews.size() == 5, 10000);
        assertEquals("[3, 4, 5, 6, 7]", heroIds(again.authUi.mercenaryTabViews));
        assertEquals("22100", again.authUi.fightScore.getText().toString());
    }

    @Test
    public void aUserWithoutARoleIsToldToBindOneThenReceivesTheGiftBagAndCopiesItsCode() throws Exception {
        AppDriver app = AppDriver.loggedIn("dotaGift1");
        new DotaLegendsGiftBagPage((PageActivity) app.activity()).a(null, true);
        app.untilText("新手礼包");
        row(app, "新手礼包").findViewById(R.id.btn_take_it).performClick();
        // With no role bound, taking the bag shows the binding prompt, and "立刻绑定" leads to
        // RoleListPage.
        app.untilText("您必须先绑定您的刀塔传奇游戏角色才能领取相关礼包，是否立刻去绑定角色？").click("立刻绑定").untilPage(RoleListPage.class);
        // Unlike bindDotaRole, this path reaches BindGameRolePage without choosing a game, and it
        // uses server "安卓2服".
        app.click("添加角色").untilPage(BindGameRolePage.class);
        app.click(R.id.tv_server_part).click("安卓2服").type(R.id.et_role_name, "领礼包的人").click("绑定");
        app.untilPage(RoleListPage.class).untilText("领礼包的人").back().untilPage(DotaLegendsGiftBagPage.class);
        DotaLegendsGiftBagPage page = (DotaLegendsGiftBagPage) app.top();
        // The gift page must see the new role before the bag is taken again.
        app.until("bound", () -> page.hasBoundRole, 5000);
        row(app, "新手礼包").findViewById(R.id.btn_take_it).performClick();
        app.untilText("领取成功");
        // The last gift record is taken as the one just granted. Its code must appear on screen
        // and reach the clipboard after "复制".
        JSONObject gift = app.server.store.userGifts.get(app.server.store.userGifts.size() - 1);
        assertEquals(app.user("dotaGift1"), gift.getInt("uid"));
        app.untilText("兑换码：" + gift.getString("code")).click("复制");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(gift.getString("code"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anArenaOpponentFoundByNameIsShownForEvaluationAndMercenariesAreListed() throws Exception {
        AppDriver app = AppDriver.loggedIn("dotaArena1");
        bindDotaRole(app, "竞技场新人");
        JSONObject role = app.server.store.rolesOf(app.user("dotaArena1")).get(0);
        // The role's arena record has rank 120 and heroes 3, 4 and 8.
        app.server.store.dotaArena.add(new JSONObject().put("role_id", role.getLong("role_id")).put("role_name", "竞技场新人")
                .put("arena_rank", 120).put("arena_heroes", new JSONArray("[3, 4, 8]")));
        new DotaExpeditionPage((PageActivity) app.activity()).a(null, true);
        // The role is picked on the expedition page before the arena page opens. The arena page
        // then shows the rank of 120.
        app.click("切换角色").untilPage(RoleListPage.class).clickRow("竞技场新人", false).untilPage(DotaExpeditionPage.class).back();

        new DotaLegendsArenaPage((PageActivity) app.activity()).a(null, true);
        app.untilText("竞技场排名：120");
        app.type(R.id.et_arena_opponent_name, "竞技场之王").click(R.id.btn_arena_search).untilPage(TeamEvaluationPage.class);
        app.untilText("竞技场之王");
        assertNotNull(app.find("排名1位"));
        assertEquals("24400", ((TextView) app.view(R.id.tv_dota_legend_jjc_opponent_total_strength)).getText().toString());
        // Picks three of the role's heroes for the right side.
        TeamEvaluationPage evaluation = (TeamEvaluationPage) app.top();
        app.click(R.id.imgview_dota_legend_my_hero_1).untilPage(HeroSelectPage.class);
        ListView grid = (ListView) app.view(R.id.listview_dota_legnend_my_heros);
        // The first row must be laid out with a height before its hero views can take clicks.
        app.until("my heroes", () -> grid.getChildCount() > 0 && grid.getHeight() > 0, 10000);
        // Clicks the three views with ids 2015 to 2017 in the first row.
        for (int id = 2015; id < 2018; id++) grid.getChildAt(0).findViewById(id).performClick();
        app.click("确定").untilPage(TeamEvaluationPage.class);
        assertEquals("14100", ((TextView) app.view(R.id.tv_dota_legend_jjc_my_total_strength)).getText().toString());
        app.until("scored", () -> {
            // Every one of the 15 bars must equal its score. The first must also be above zero, so
            // an all-zero state cannot pass.
            for (int i = 0; i < 15; i++) if (evaluation.myProgressBars[i].getProgress() != evaluation.myScores[i]) return false;
            return evaluation.myProgressBars[0].getProgress() > 0;
        }, 10000);
        app.click(R.id.layout_dota_legend_jjc_share).untilPage(SharePanelPage.class);
        // The last share's content is JSON whose enemy_team names the searched opponent.
        assertEquals("竞技场之王", new JSONObject(app.server.store.shares.get(app.server.store.shares.size() - 1).getString("content"))
                .getJSONObject("enemy_team").getString("role_name"));
        app.back();

        new MercenaryListPage((PageActivity) app.activity()).a(null, true);
        // No game package is installed, so "打开刀塔传奇" only shows the "您的手机貌似未安装《刀塔传奇》！" toast.
        app.untilText("远方的风").click("打开刀塔传奇").until("no game app", () -> "您的手机貌似未安装《刀塔传奇》！".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void myRankedRoleOpenedFromMyRolesShowsItsTeamsAndATeamOpensItsEvaluation() throws Exception {
        AppDriver app = AppDriver.loggedIn("dotaRole1");
        bindDotaRole(app, "巅峰玩家");
        // put returns the same object, so the store's role record itself becomes authenticated.
        JSONObject role = app.server.store.rolesOf(app.user("dotaRole1")).get(0).put("auth_status", 1);
        app.server.store.dotaArena.add(new JSONObject().put("role_id", role.getLong("role_id")).put("role_name", "巅峰玩家").put("level", 66)
                .put("arena_rank", 57).put("top_arena_rank", 9).put("arena_heroes", new JSONArray("[3, 4, 8]")));
        app.click(R.id.tv_role_info).untilPage(RoleListPage.class).clickRow("巅峰玩家", false).untilPage(UserInfoPage.class).untilText("Lv66");
        // Level 66 shows as "Lv66", and "安卓1服" comes from bindDotaRole. Ranks 57 and 9 come from
        // the arena record.
        assertTrue(app.texts().containsAll(Arrays.asList("巅峰玩家", "已认证", "安卓1服", "竞技场：57 位", "巅峰竞技场：9 位（点击队伍进行评估）")));
        // The peak arena's team: the role's squad, its five strongest heroes while none is saved.
        app.tap(((ViewGroup) app.view(R.id.layout_dota_legends_peak_arena_content)).getChildAt(0)).untilPage(RoleListPage.class).clickRow("巅峰玩家", false).untilPage(TeamEvaluationPage.class).untilText("排名9位");
        assertEquals("24400", ((TextView) app.view(R.id.tv_dota_legend_jjc_opponent_total_strength)).getText().toString());
        assertEquals("巅峰玩家", ((TextView) app.view(R.id.tv_dota_legend_jjc_my_name)).getText().toString());
    }

    @Test
    public void theArenaTeamOfARoleWithoutARankIsEvaluatedAndItsShareTapLeavesThePageAsItIs() throws Exception {
        AppDriver app = AppDriver.loggedIn("dotaRole2");
        bindDotaRole(app, "无名玩家");
        JSONObject role = app.server.store.rolesOf(app.user("dotaRole2")).get(0);
        app.server.store.dotaArena.add(new JSONObject().put("role_id", role.getLong("role_id")).put("role_name", "无名玩家")
                .put("arena_heroes", new JSONArray("[3, 4, 8]")));
        // A record without arena_rank shows as rank 0.
        app.click(R.id.tv_role_info).untilPage(RoleListPage.class).clickRow("无名玩家", false).untilPage(UserInfoPage.class).untilText("竞技场：0 位");
        app.tap(((ViewGroup) app.view(R.id.layout_dota_legends_arena_content)).getChildAt(0)).untilPage(RoleListPage.class).clickRow("无名玩家", false).untilPage(TeamEvaluationPage.class);
        int shares = app.server.store.shares.size();
        app.click(R.id.layout_dota_legend_jjc_share).idle(1000);
        assertTrue(app.top() instanceof TeamEvaluationPage);
        // For the unranked role, the share tap must neither change the page nor add a share to the
        // store.
        assertEquals(shares, app.server.store.shares.size());
    }

    @Test
    public void aBagReceivedOnItsDetailShowsItsCodeThereAndFromMyGiftBags() throws Exception {
        AppDriver app = AppDriver.loggedIn("dotaGift2");
        bindDotaRole(app, "礼包详情人");
        new DotaLegendsGiftBagPage((PageActivity) app.activity()).a(null, true);
        row(app, "新手礼包").findViewById(R.id.layout_gift_item).performClick();
        app.untilPage(GiftBagDetailPage.class).untilText("在游戏内设置-兑换码处输入");
        GiftBagDetailPage detail = (GiftBagDetailPage) app.top();
        // The detail page must see the bound role before "领取" is tapped.
        app.until("bound", () -> detail.hasBound, 5000).click("领取").untilText("已领取");
        String code = app.server.store.userGifts.get(app.server.store.userGifts.size() - 1).getString("code");
        app.untilText("兑换码：" + code).click("复制");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The list's row takes the detail's result.
        app.back().untilPage(DotaLegendsGiftBagPage.class);
        // After back, the list row shows "已领取" too, taken from the detail page's result.
        assertEquals("已领取", ((TextView) row(app, "新手礼包").findViewById(R.id.btn_take_it)).getText().toString());
        View mine = app.back().click("我").click(R.id.tv_gift_bag_info).untilPage(PersonalGiftPage.class).untilText("新手礼包").find("新手礼包");
        while (mine.getId() != R.id.layout_item) mine = (View) mine.getParent();
        mine.performClick();
        app.untilPage(GiftBagDetailPage.class).untilText("兑换码：" + code).untilText("已领取");
    }

    /** The list row that shows text. */
    private static View row(AppDriver app, String text) {
        View row = app.untilText(text).find(text);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        return row;
    }

    private static String heroIds(List<?> heroes) {
        List<Integer> ids = new ArrayList<>();
        // optInt gives 0 for a hero without hero_id. List.toString produces the "[1, 2, 5, 6, 7]"
        // form the assertions compare.
        for (Object hero : heroes) ids.add(((JSONObject) hero).optInt("hero_id"));
        return ids.toString();
    }

    /** Binds a role of the Dota game through the 我 tab. */
    static void bindDotaRole(AppDriver app, String role) {
        app.click("我").click(R.id.tv_role_info).untilPage(RoleListPage.class);
        // The game is chosen by its "远征卡牌" row and the server is "安卓1服", which UserInfoPage later
        // shows. The helper waits until the role appears in the list.
        app.click("添加角色").untilPage(GameChoosePage.class).clickRow("远征卡牌", false).untilPage(BindGameRolePage.class);
        app.click(R.id.tv_server_part).click("安卓1服").type(R.id.et_role_name, role).click("绑定");
        app.untilPage(RoleListPage.class).untilText(role);
        // Back leaves RoleListPage, so callers continue from the 我 tab.
        app.back();
    }
}
