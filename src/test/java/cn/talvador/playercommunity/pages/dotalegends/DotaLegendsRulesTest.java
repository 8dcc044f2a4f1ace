/*
 * Checks the Dota legends pages against an in-process server store, each test driving real pages
 * through AppDriver. Every test logs a fresh user in, seeds the store or binds a role through
 * DotaLegendsJobsTest.bindDotaRole, opens a page, then waits on page state or toasts. Taps that
 * the app refuses are detected through ShadowToast, so every tap helper resets the toast first.
 * Results are read back from the same store the pages wrote to, such as the saved squad or the
 * user's gifts.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;
import cn.talvador.playercommunity.pages.common.SharePanelPage;
import cn.talvador.playercommunity.pages.personal.RoleListPage;
import cn.talvador.playercommunity.server.Store;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the Dota legends jobs rest on: squad and pick limits, what receiving a gift bag needs, paging of strategies. */
@RunWith(RobolectricTestRunner.class)
public class DotaLegendsRulesTest {
    /**
     * Squad limits: five heroes at most, no hero twice even as another player's mercenary, and one
     * mercenary at most; the share step saves the final squad.
     */
    @Test
    public void aSquadHoldsFiveDistinctHeroesAndOneMercenaryAtMost() throws Exception {
        AppDriver app = AppDriver.loggedIn("dotaRule1");
        DotaLegendsJobsTest.bindDotaRole(app, "阵容规则");
        // Sets auth_status 1 on the first bound role in the store before any page reads it.
        app.server.store.rolesOf(app.user("dotaRule1")).get(0).put("auth_status", 1);
        new DotaExpeditionPage((PageActivity) app.activity()).a(null, true);
        // Switching role goes through the role list, and starting a refresh makes the list load
        // the bound role before its row is tapped.
        app.click("切换角色").untilPage(RoleListPage.class);
        ((RoleListPage) app.top()).getListView().startRefresh(null);
        app.idle(1000).clickRow("阵容规则", false).untilPage(DotaExpeditionPage.class);
        DotaExpeditionPage page = (DotaExpeditionPage) app.top();
        // The squad UI is built asynchronously, so the test waits until authUi exists and shows
        // five squad entries.
        app.until("squad", () -> page.authUi != null && page.authUi.mercenaryTabViews.size() == 5, 10000);

        app.click(R.id.rbt_heroes);
        // With five heroes already in the squad, another hero is refused with the limit toast.
        tap(app, page.authUi.heroListView, 1, R.id.view_hero_3, "最多只能选5个英雄");
        // A null toast means the tap was accepted silently.
        tap(app, page.authUi.heroListView, 0, R.id.view_hero_1, null);
        app.click(R.id.rbt_mercenary);
        // Another player's 火法 is the hero 火法 already in the squad.
        tap(app, page.authUi.mercenaryListView, 0, R.id.layout_item_3, "不允许选择重复的英雄");
        tap(app, page.authUi.mercenaryListView, 0, R.id.layout_item_1, null);
        tap(app, page.authUi.heroListView, 1, R.id.view_hero_1, null);
        // A second mercenary is refused even though the first mercenary tap went through.
        tap(app, page.authUi.mercenaryListView, 0, R.id.layout_item_2, "只能选择一个佣兵");
        assertEquals(4, page.authUi.mercenaryTabViews.size());

        // Opening the share panel is what writes the squad to store.dotaSquads, keyed by the
        // role's role_id.
        app.click(R.id.layout_share).untilPage(SharePanelPage.class);
        JSONArray saved = app.server.store.dotaSquads.get(page.roleInfo.optLong("role_id"));
        // Three heroes with is_mercenary 0 and one with is_mercenary 1, in hero_id order.
        assertEquals("[{\"hero_id\":2,\"is_mercenary\":0},{\"hero_id\":5,\"is_mercenary\":0},{\"hero_id\":7,\"is_mercenary\":0},{\"hero_id\":9,\"is_mercenary\":1}]", saved.toString());
    }

    /** Taps a view of a list row; a refused tap shows the toast. */
    private static void tap(AppDriver app, ListView list, int row, int id, String toast) {
        // Resetting first means getTextOfLatestToast returns null unless this tap showed a toast,
        // so a null expectation checks that nothing was refused.
        ShadowToast.reset();
        list.getChildAt(row).findViewById(id).performClick();
        // Gives the click's posted work 100 ms to run before the toast is read.
        app.idle(100);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * My-team mode caps the pick at five heroes, shows the picked heroes' summed strength, and
     * accepts an empty team on confirm.
     */
    @Test
    public void myTeamTakesFiveHeroesAtMostAndMayBeEmptied() throws Exception {
        AppDriver app = AppDriver.loggedIn("dotaRule2");
        HeroSelectPage select = new HeroSelectPage((PageActivity) app.activity()).setTeamMode(TeamMode.MY_TEAM_MODE);
        // Round-tripping through a string gives the page its own copy of the seed heroes, so the
        // seed in the store stays unchanged.
        JSONArray heroes = new JSONArray(app.server.store.seed.getJSONArray("dota_heroes").toString());
        select.setHeroList(heroes);
        select.a(null, true);
        ListView grid = (ListView) app.view(R.id.listview_dota_legnend_my_heros);
        // The hero list has two rows; the first holds the views with ids 2015 to 2019.
        app.until("heroes", () -> grid.getChildCount() == 2, 10000);
        for (int id = 2015; id < 2020; id++) grid.getChildAt(0).findViewById(id).performClick();
        // The sixth pick is refused with the five-heroes toast and the selection stays at five.
        grid.getChildAt(1).findViewById(2015).performClick();
        app.idle(100);
        assertEquals("选择的英雄已达到5个了哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(5, select.selectedHeroes.size());
        int strength = 0;
        // The expected strength is the sum of fighting_strength over the first five seed heroes,
        // the ones picked from row 0.
        for (int i = 0; i < 5; i++) strength += heroes.getJSONObject(i).getInt("fighting_strength");
        assertEquals(String.valueOf(strength), ((TextView) app.view(R.id.tv_dota_legend_my_strength)).getText().toString());
        // Tapping the picked heroes takes them out again; an empty team is confirmed as it is.
        for (int i = 0; i < 5; i++) select.z().findViewById(2065).performClick();
        assertEquals("0", ((TextView) app.view(R.id.tv_dota_legend_my_strength)).getText().toString());
        ShadowToast.reset();
        // Confirming with no heroes closes the page and shows no toast.
        app.click("确定");
        assertFalse(app.top() instanceof HeroSelectPage);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taking a gift bag is refused without enough coins and when none are left, and a successful
     * take costs coins and marks the row taken.
     */
    @Test
    public void aGiftBagNeedsEnoughCoinsAndOneLeft() throws Exception {
        AppDriver app = AppDriver.loggedIn("dotaRule3");
        DotaLegendsJobsTest.bindDotaRole(app, "礼包规则");
        int uid = app.user("dotaRule3");
        Store store = app.server.store;
        new DotaLegendsGiftBagPage((PageActivity) app.activity()).a(null, true);
        DotaLegendsGiftBagPage page = (DotaLegendsGiftBagPage) app.untilText("远征礼包").top();
        app.until("bound", () -> page.hasBoundRole, 5000);
        int gifts = store.userGifts.size();
        // The new user has too few coins, so the take is refused and no gift record is added
        // (checked next).
        takeIt(app, "远征礼包").until("refused", () -> "游米不足".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(gifts, store.userGifts.size());

        store.economy(uid).put("coin_total", 15);
        takeIt(app, "远征礼包").untilText("领取成功").click("确定");
        // 15 coins before and 5 after, so this bag costs 10 coins.
        assertEquals(5, store.economy(uid).getInt("coin_total"));
        assertEquals("已领取", row(app, "远征礼包").getText().toString());

        // Someone else took the last 新手礼包 after the list was shown.
        int left = store.giftRemain.get(301L);
        // The remaining count is zeroed only in the store, after the page has shown the bag as
        // available, so the refusal must come from the server side.
        store.giftRemain.put(301L, 0);
        try {
            takeIt(app, "新手礼包").until("none left", () -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast()), 5000);
        } finally {
            // The original count is put back even if the wait fails.
            store.giftRemain.put(301L, left);
        }
        // Only the one successful take added a gift record.
        assertEquals(gifts + 1, store.userGifts.size());
    }

    /**
     * Resets the toast, taps the bag's receive button, and idles 300 ms; returns the driver so the
     * caller can chain its wait.
     */
    private static AppDriver takeIt(AppDriver app, String bag) {
        ShadowToast.reset();
        row(app, bag).performClick();
        return app.idle(300);
    }

    /** The receive button of the gift bag row that shows the name. */
    private static TextView row(AppDriver app, String bag) {
        // Climbs from the text view up to the list's row view, so the button found belongs to that
        // bag's row and not to another.
        View row = app.untilText(bag).find(bag);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        return (TextView) row.findViewById(R.id.btn_take_it);
    }

    /**
     * Strategies load 30 at a time, the load-more footer hides after a short page, and a
     * pull-to-refresh starts over at the first page.
     */
    @Test
    public void strategiesPageOnUntilAShortPageAndAPullStartsAgain() throws Exception {
        AppDriver app = AppDriver.loggedIn("dotaRule4");
        Store store = app.server.store;
        int author = store.addUser(new JSONObject().put("nickname", "dotaRule5")).getInt("uid");
        JSONArray labels = new JSONArray().put(new JSONObject().put("id", 2).put("label_name", "晒战绩"));
        // 31 statuses tagged with label id 2, the topic id the page is opened with: a full first
        // page of 30 and one left over.
        for (int i = 0; i < 31; i++) {
            store.addStatus(new JSONObject().put("uid", author).put("nickname", "dotaRule5").put("status_type", 0).put("text", "战绩 " + i)
                    .put("create_time", System.currentTimeMillis()).put("favor", new JSONArray()).put("comment_count", 0).put("labels", labels));
        }
        new HotStrategyPage((PageActivity) app.activity()).setTopicId(2).a(null, true);
        // "战绩 30" is the last status added; the test waits for it before reading the current
        // sub-page.
        HotStrategyPage page = (HotStrategyPage) app.untilPage(HotStrategyPage.class).untilText("战绩 30").top();
        ExpStatusListPage list = (ExpStatusListPage) page.pages.get(page.currentIndex);
        ListView view = (ListView) list.h(R.id.lv_general_list);
        // The footer is the adapter's last item; this view is held and checked across loads.
        View footer = view.getAdapter().getView(view.getCount() - 1, null, view);
        app.until("page 1", () -> list.statuses.size() == 30 && footer.getVisibility() == View.VISIBLE, 10000);
        footer.performClick();
        // The second load brings fewer than 30, so the footer becomes GONE; the next line confirms
        // the total stays under 60.
        app.until("a short page 2", () -> list.statuses.size() > 30 && footer.getVisibility() == View.GONE, 10000);
        assertTrue(list.statuses.size() < 60);
        ((OverScrollListView) view).startRefresh(null);
        // A refresh replaces the list with the first 30 again and shows the footer.
        app.until("page 1 again", () -> list.statuses.size() == 30 && footer.getVisibility() == View.VISIBLE, 10000);
    }
}
