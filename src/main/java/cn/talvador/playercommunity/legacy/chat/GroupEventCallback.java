/*
 * Stores a fetched group info object in the groupInfo cache for the current user. Unlike the name
 * and avatar callbacks, it neither requires a cached result nor edits the object. Any result
 * without an error code is posted as it is, keyed by the group id given at construction and the
 * manager's uid.
 */
package cn.talvador.playercommunity.legacy.chat;

import org.json.JSONObject;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

/**
 * Passes a fetched group info result on for the current user
 */
class GroupEventCallback implements ResultCallback {
    final ChatMessageHandler manager;
    final int groupId;

    GroupEventCallback(ChatMessageHandler handler, int id) {
        this.manager = handler;
        this.groupId = id;
    }

    @Override
    public void onResult(Object result, boolean isFromCache, int id, int errCode, String errMsg) {
        this.onGroupEvent((JSONObject) result, isFromCache, id, errCode, errMsg);
    }

    public void onGroupEvent(JSONObject result, boolean fromCache, int requestId, int errCode, String errMsg) {
        // Only errCode is checked, so a null or network result is also passed to post; exceptions
        // from the post are printed and swallowed.
        if (errCode != 0) {
            return;
        }

        try {
            ApiEndpoints.post(ApiEndpoints.groupInfo, result, this.groupId, this.manager.userSettings.uid);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
