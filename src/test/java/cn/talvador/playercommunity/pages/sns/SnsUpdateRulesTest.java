package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.db.SettingsDao;
import cn.talvador.playercommunity.common.db.SnsDao;
import cn.talvador.playercommunity.common.db.UnreadCountDao;
import cn.talvador.playercommunity.legacy.service.poll.SnsPoller;
import cn.talvador.playercommunity.pojo.SNSLastUpdate;
import cn.talvador.playercommunity.pojo.SNSStatus;
import cn.talvador.playercommunity.pojo.UnreadCountType;
import cn.talvador.playercommunity.server.BackendServer;

import com.activeandroid.query.Select;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The feed and update rules the status storage rests on: what a poll stores, removes, counts and skips. */
@RunWith(RobolectricTestRunner.class)
public class SnsUpdateRulesTest {
    @Test
    public void aPollStoresFriendsNewsOnceMovesItsCursorAndUnforcedPollsWaitAMinute() throws Exception {
        AppDriver app = AppDriver.launch();
        int b = app.user("snsNews2");
        int a = app.user("snsNews1");
        // Both users follow each other before login, so the logged-in app polls b's statuses as a
        // friend's.
        app.server.store.follow(a, b, true);
        app.server.store.follow(b, a, true);
        app = AppDriver.loggedIn("snsNews1");
        AppDriver driver = app;
        AtomicInteger polls = new AtomicInteger();
        BackendServer.Endpoint[] news = new BackendServer.Endpoint[1];
        // The wrapper counts each request, then hands it to the endpoint it replaced, which on
        // returned and news[0] keeps. Behaviour stays the same, and the finally block puts the
        // original back.
        news[0] = app.server.on("/whmp/status.news", req -> {
            polls.incrementAndGet();
            return news[0].handle(req);
        });
        try {
            app.idle(1000);
            long first = call("status.post", new JSONObject().put("uid", b).put("text", "一条")).getLong("status_id");
            // A status by the logged-in user from elsewhere must be stored too. Since it is the
            // last posted, the cursor must end on its id.
            long mine = call("status.post", new JSONObject().put("uid", a).put("text", "我另一台手机发的")).getLong("status_id");
            poll(app);
            // The cursor is saved after the statuses, on the poll's thread.
            app.until("stored", () -> SnsDao.getStatus(b, first) != null && SnsDao.getStatus(a, mine) != null && cursor().statusId == mine, 5000);
            int before = polls.get();
            // Asked right after a poll, this unforced poll must not reach the server at all, so
            // the counter stays put.
            SNSBizManager.pollUpdates(a, false);
            driver.idle(500);
            assertEquals("an unforced poll within a minute waits", before, polls.get());

            poll(app);
            // Waits for exactly one more request and for the poll to finish before the row count
            // is checked.
            app.until("polled again", () -> polls.get() == before + 1 && !SNSBizManager.polling, 5000);
            // The second poll sees the first status again, but it must still be stored only once.
            assertEquals(1, new Select().from(SNSStatus.class).where("status_id=?", first).execute().size());
        } finally {
            app.server.on("/whmp/status.news", news[0]);
        }
    }

    @Test
    public void updatesAddAndRemoveCommentsLikesAndStatusesAndCountWhatConcernsMe() throws Exception {
        AppDriver app = AppDriver.launch();
        int b = app.user("snsUpd2");
        int a = app.user("snsUpd1");
        app.server.store.follow(a, b, true);
        app.server.store.follow(b, a, true);
        long mine = call("status.post", new JSONObject().put("uid", a).put("text", "我的")).getLong("status_id");
        long theirs = call("status.post", new JSONObject().put("uid", b).put("text", "他的")).getLong("status_id");
        app = AppDriver.loggedIn("snsUpd1");
        // These statuses were posted before login, so the app's own start-up loads them without a
        // poll here.
        app.until("stored", () -> SnsDao.getStatus(b, theirs) != null && SnsDao.getStatus(a, mine) != null, 5000);

        // b comments on b's own status, which must not count as news for a.
        long onTheirs = call("comment.post", new JSONObject().put("uid", b).put("obj_id", theirs).put("content", "自己顶")).getLong("comment_id");
        long onMine = call("comment.post", new JSONObject().put("uid", b).put("obj_id", mine).put("content", "沙发")).getLong("comment_id");
        long like = call("favor.up", new JSONObject().put("uid", b).put("obj_id", mine)).getLong("favor_id");
        poll(app);
        app.until("comments and like stored", () -> SnsDao.getComment(b, onMine) != null && SnsDao.getComment(b, onTheirs) != null
                && SnsDao.getThumbUp(b, like) != null, 5000);
        // 2 is the comment and the like on a's status; the comment on b's own status is left out.
        assertEquals("only the comment and like on my status count", 2, UnreadCountDao.get(UnreadCountType.SNS_STATUS_MESSAGE_COUNT));
        app.click("动态").click(R.id.btn_friends).untilText("2条新消息");
        assertNotNull("the last notifier's avatar is kept", SettingsDao.get(5, a));

        call("favor.undo", new JSONObject().put("uid", b).put("obj_id", mine));
        call("comment.delete", new JSONObject().put("uid", b).put("obj_id", mine).put("comment_id", onMine));
        call("status.delete", new JSONObject().put("uid", b).put("status_id", theirs));
        poll(app);
        app.until("removed", () -> SnsDao.getThumbUp(b, like) == null && SnsDao.getComment(b, onMine) == null
                && SnsDao.getStatus(b, theirs) == null, 5000);
        // The count stays 2 after the undo and the deletes, because removals are not counted.
        assertEquals("removals are not counted", 2, UnreadCountDao.get(UnreadCountType.SNS_STATUS_MESSAGE_COUNT));
        assertNotNull(SnsDao.getStatus(a, mine));
        try {
            call("status.delete", new JSONObject().put("uid", b).put("status_id", mine));
            // Reached only if the server accepted the delete. AssertionError is not an
            // IllegalStateException, so the catch below does not swallow it.
            throw new AssertionError("deleted another's status");
        } catch (IllegalStateException refused) {
            // The refusal's error code is carried in the exception message.
            assertTrue(refused.getMessage().contains("24000004"));
        }
    }

    /** The background poller's forced poll, as the poll service runs it. */
    private static void poll(AppDriver app) {
        // Waits until no poll is running, so this one does not run alongside one already in
        // progress.
        app.until("no poll running", () -> !SNSBizManager.polling, 5000);
        new SnsPoller(RuntimeEnvironment.getApplication()).doPoll(false);
        app.idle(300);
    }

    private static SNSLastUpdate cursor() {
        // There is one cursor row; executeSingle gives the first row found.
        return new Select().from(SNSLastUpdate.class).executeSingle();
    }

    /** Another user's app calling the stand-in; throws IllegalStateException with the code when it refuses. */
    static JSONObject call(String api, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.HTTP_PORT + "/whmp/" + api).openConnection();
        // setDoOutput makes HttpURLConnection send a POST, with the JSON as its body.
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // getInputStream throws on an HTTP error status. Only replies with a 2xx status reach the
        // err_code check.
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        JSONObject reply = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        int code = reply.getJSONObject("RESULT").getInt("err_code");
        // A non-zero err_code becomes an IllegalStateException whose message starts with the code,
        // for example "24000004 …".
        if (code != 0) throw new IllegalStateException(code + " " + reply.getJSONObject("RESULT").optString("err_msg"));
        return reply;
    }
}
