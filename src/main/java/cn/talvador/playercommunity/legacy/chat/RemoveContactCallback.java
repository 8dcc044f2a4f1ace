/*
 * Removes one uid from the cached friend list. onResult casts the result and calls
 * handleContactRemoval. That method scans "list" for the first entry whose "uid" equals userId and
 * removes it through JsonUtils.removeFromArray. It then posts the edited object back under
 * friendList for the manager's uid and posts CONTACT_LIST_CHANGED.
 */
package cn.talvador.playercommunity.legacy.chat;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.lib.util.JsonUtils;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

/**
 * Handles result of contact list remove operation
 */
class RemoveContactCallback implements ResultCallback {
    final ChatMessageHandler manager;
    final int userId;

    RemoveContactCallback(ChatMessageHandler handler, int uid) {
        this.manager = handler;
        this.userId = uid;
    }

    @Override
    public void onResult(Object result, boolean isFromCache, int id, int errCode, String errMsg) {
        this.handleContactRemoval((JSONObject) result, isFromCache, id, errCode, errMsg);
    }

    public void handleContactRemoval(JSONObject result, boolean fromCache, int requestId, int errCode, String errMsg) {
        // Only cached, error-free, non-null results are edited.
        if (errCode != 0 || !fromCache || result == null) {
            return;
        }

        JSONArray contactList = result.optJSONArray("list");
        // A result without a "list" array is left unchanged, and no event is posted.
        if (contactList != null) {
            for (int i = 0; i < contactList.length(); i++) {
                JSONObject item = contactList.optJSONObject(i);
                if (item.optInt("uid") == this.userId) {
                    JsonUtils.removeFromArray(contactList, i);
                    ApiEndpoints.post(ApiEndpoints.friendList, result, this.manager.userSettings.uid);
                    EventBus.getInstance().post(EventType.CONTACT_LIST_CHANGED, null);
                    // Stopping at the first match removes one entry per call, so later duplicates
                    // stay. Leaving the loop also keeps the index from walking on over the
                    // shortened array.
                    break;
                }
            }
        }
    }
}
