package cn.talvador.playercommunity.common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Pair;

import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.server.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reply rules every page's call rests on, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final BackendServer server = BackendServer.start();
    private JSONObject result;
    private int code;
    private String message;

    /**
     * The assertions read these fields right after call returns, without waiting, so the test
     * relies on sendRequest having delivered its reply by then.
     */
    private void call(String api, String data) {
        ApiClient.sendRequest(api, data, false, (json, errorCode, errMsg) -> {
            result = json;
            code = errorCode;
            message = errMsg;
        });
    }

    @Test
    public void replyFieldsArriveWithoutTheResultBlockAndErrorsCarryTheirCode() throws Exception {
        call("/whmp/user.checkYYID", "{\"yy_id\":\"nobody\"}");
        assertEquals(0, code);
        // The callback gets the reply's fields directly, with no wrapping block around them.
        assertEquals("{\"is_used\":false}", result.toString());

        call("/whmp/user.login", "{\"login_id\":\"nobody\",\"login_type\":1,\"login_pwd\":\"x\"}");
        assertEquals(200003, code);
        assertEquals("用户不存在", message);

        server.on("/whmp/test.broken", req -> {
            throw new IllegalStateException("boom");
        });
        // A handler that throws surfaces as code 500, with the status in the message and an empty
        // result rather than null.
        call("/whmp/test.broken", "{}");
        assertEquals(500, code);
        assertEquals("网络错误: 500", message);
        assertEquals(0, result.length());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the same call yield 552.
        shadowOf(cm).setActiveNetworkInfo(null);
        call("/whmp/user.checkYYID", "{}");
        assertEquals(552, code);
    }

    @Test
    public void pipelineRepliesAreKeyedByPathAndTheFirstFailureFailsTheCall() throws Exception {
        List<Pair<String, JSONObject>> calls = new ArrayList<>(Arrays.asList(
                new Pair<>("/whmp/user.checkYYID", new JSONObject().put("yy_id", "a")),
                new Pair<>("/whmp/topic.recommendList", new JSONObject().put("page", 1).put("page_size", 2))));
        // Pipeline replies are awaited by polling up to about 15 seconds, idling the main looper,
        // until the callback sets result.
        ApiClient.sendPipeline(calls, (json, errorCode, errMsg) -> {
            result = json;
            code = errorCode;
        });
        for (int i = 0; i < 750 && result == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, code);
        assertFalse(result.getJSONObject("/whmp/user.checkYYID").getBoolean("is_used"));
        // Each call's reply sits under its own path; page_size 2 gives a list of two.
        assertEquals(2, result.getJSONObject("/whmp/topic.recommendList").getJSONArray("list").length());

        // Clearing result lets the polling loop wait for the new answer instead of stopping on the
        // old one.
        result = null;
        // Adding a call with uid -5 makes the whole pipeline fail with code 200003 and an empty
        // result, even though the first two calls succeeded on their own.
        calls.add(new Pair<>("/whmp/user.info", new JSONObject().put("uid", -5)));
        ApiClient.sendPipeline(calls, (json, errorCode, errMsg) -> {
            result = json;
            code = errorCode;
        });
        for (int i = 0; i < 750 && result == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(200003, code);
        assertEquals(0, result.length());
    }

    @Test
    public void anExpiredSessionLogsTheUserOut() throws Exception {
        UserInfo user = new UserInfo(server.store.addUser(new JSONObject().put("nickname", "x")).put("logged_in", true));
        TalvadorApplication.getInstance().login(user);
        boolean[] timedOut = {false};
        EventBus.getInstance().register(EventType.SESSION_TIMEOUT, event -> timedOut[0] = true);
        server.on("/whmp/test.expired", req -> {
            throw new BackendServer.ApiError(200028, "登录已过期");
        });
        call("/whmp/test.expired", "{}");
        // Idling the main looper lets work the reply posted to the main thread run before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertEquals(200028, code);
        assertFalse(TalvadorApplication.getInstance().getUserInfo().loggedIn);
        // A 200028 error both logs the user out and fires SESSION_TIMEOUT on the event bus.
        assertTrue(timedOut[0]);
    }
}
