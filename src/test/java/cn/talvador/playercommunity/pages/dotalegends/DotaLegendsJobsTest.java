package cn.talvador.playercommunity.pages.dotalegends;

import android.content.Context;
import android.widget.ListView;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.server.BackendServer;
import cn.talvador.playercommunity.server.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The Dota legends jobs from the app's start: expedition squads, strategies, team evaluation, arena, mercenaries, gift bags. */
@RunWith(RobolectricTestRunner.class)
public class DotaLegendsJobsTest {
    @Test
    public void aStrategyLabelOnAPostOpensTheStrategiesOfThatLabelWhichPageOn() throws Exception {
        Store store = BackendServer.start().store;
        int author = store.addUser(new JSONObject().put("nickname", "dotaStrat2")).getInt("uid");
        JSONArray labels = new JSONArray().put(new JSONObject().put("id", 88).put("label_name", "远征经验"));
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
        app.click("动态").click(R.id.btn_hot_topic).untilText("远征心得 第31篇").click("远征经验").untilPage(HotStrategyPage.class);
        app.untilText("远征心得 第31篇");
        assertNotNull(app.find("1.1km"));
        HotStrategyPage page = (HotStrategyPage) app.top();
        ExpStatusListPage list = (ExpStatusListPage) page.pages.get(page.currentIndex);
        assertEquals(30, list.statuses.size());
        // The user scrolls to the end of the list and taps its footer.
        ListView view = (ListView) list.h(R.id.lv_general_list);
        view.getAdapter().getView(view.getCount() - 1, null, view).performClick();
        app.until("page 2", () -> list.statuses.size() == 31, 10000);
    }
}
