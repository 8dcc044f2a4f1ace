package cn.talvador.playercommunity.logging;

import cn.talvador.playercommunity.common.http.ApiClient;

import org.json.JSONObject;

/**
 * Fire-and-forget action log; callers never see a result or an exception.
 */
public class ActionLogger {
    public static void logAction(String action, String a1, String a2, String a3) {
        try {
            JSONObject body = new JSONObject();
            body.put("action", action);

            // A null argument leaves its key out of the body instead of sending a JSON null.
            if (a1 != null) {
                body.put("a1", a1);
            }

            if (a2 != null) {
                body.put("a2", a2);
            }

            if (a3 != null) {
                body.put("a3", a3);
            }

            // The three-argument sendRequest runs off the calling thread. The reply goes to a
            // callback that ignores it.
            ApiClient.sendRequest("/whmp/misc.log", body.toString(), new NoOpResponseCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
