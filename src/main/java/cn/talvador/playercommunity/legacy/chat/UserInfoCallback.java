/*
 * First step of the chain UserInfoCallback, then UserAvatarSaveCallback, then
 * GroupSettingCallback. It sets the message's extra1 to "group_nickname" and extra2 to
 * "group_title", or extra1 to the sender id on failure. It then fetches the sender's basic info.
 * The later steps read message, manager and userId from this object.
 */
package cn.talvador.playercommunity.legacy.chat;

import org.json.JSONObject;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

/**
 * Fetches user avatar info after group nickname has been resolved
 */
class UserInfoCallback implements ResultCallback {
    final ChatMessage message;
    final long userId;
    final ChatMessageHandler manager;

    UserInfoCallback(ChatMessageHandler handler, ChatMessage chatMessage, long id) {
        this.manager = handler;
        this.message = chatMessage;
        this.userId = id;
    }

    @Override
    public void onResult(Object result, boolean isFromCache, int id, int errCode, String errMsg) {
        this.onUserInfoResult((JSONObject) result, isFromCache, id, errCode, errMsg);
    }

    public void onUserInfoResult(JSONObject result, boolean fromCache, int requestId, int errCode, String errMsg) {
        // On failure, extra1 becomes the sender id as text (sender 1001 gives "1001") and extra2
        // is left as it was.
        if (errCode != 0 || result == null) {
            this.message.extra1 = String.valueOf(this.message.senderId);
        } else {
            this.message.extra1 = result.optString("group_nickname");
            this.message.extra2 = result.optString("group_title");
        }

        // Fetch user's basic info (avatar) next
        ApiEndpoints.fetchUserBasicInfo(this.message.senderId, false, true, new UserAvatarSaveCallback(this));
    }
}
