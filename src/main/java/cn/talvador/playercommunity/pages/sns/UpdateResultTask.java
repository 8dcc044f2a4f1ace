/*
 * Runs parseUpdates for a successful poll response and reports the outcome to SNSBizManager.
 */
package cn.talvador.playercommunity.pages.sns;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class UpdateResultTask implements Runnable {
    final StatusUpdateHandler outer;
    final  org.json.JSONObject result;

    UpdateResultTask(StatusUpdateHandler handler, JSONObject response) {
        outer = handler;
        result = response;
    }

    @Override
    public void run() {
        Map parsed = null;
        try {
            parsed = outer.parseUpdates(result);
        } finally {
            SNSBizManager.polling = false;
            if (parsed != null && parsed.containsKey("hasUpdates") && parsed.containsKey("uidList")) {
                SNSBizManager.handleUpdateResult(outer.selfUid, ((Boolean)parsed.get("hasUpdates")).booleanValue(), (List)parsed.get("uidList"));
            } else {
                SNSBizManager.handleUpdateResult(outer.selfUid, false, null);
            }
        }
    }
}
