package cn.talvador.playercommunity.pages.sns;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Parses a successful poll in the background and reports the outcome.
 */
class UpdateResultTask implements Runnable {
    final StatusUpdateHandler outer;
    final  org.json.JSONObject result;

    UpdateResultTask(StatusUpdateHandler statusupdatehandler, JSONObject jsonobject) {
        outer = statusupdatehandler;
        result = jsonobject;
    }

    @Override
    public void run() {
        Map map = null;
        try {
            map = outer.parseUpdates(result);
        } finally {
            SNSBizManager.polling = false;
            if (map != null && map.containsKey("hasUpdates") && map.containsKey("uidList")) {
                SNSBizManager.handleUpdateResult(outer.selfUid, ((Boolean)map.get("hasUpdates")).booleanValue(), (List)map.get("uidList"));
            } else {
                SNSBizManager.handleUpdateResult(outer.selfUid, false, null);
            }
        }
    }
}
