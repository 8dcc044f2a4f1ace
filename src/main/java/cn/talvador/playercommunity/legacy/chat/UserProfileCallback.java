/*
 * Fills a message's display name and avatar from a fetched user profile, then queues it once
 * through enqueueMessage. On success, "nickname" goes to extra1 and "avatar_url" to extra3. On an
 * error or null result, extra1 becomes the sender id as text and extra3 is not touched.
 */
package cn.talvador.playercommunity.legacy.chat;

import org.json.JSONObject;

import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

/**
 * Queues the pending message after user profile has been fetched
 */
class UserProfileCallback implements ResultCallback {
    final ChatMessageHandler manager;
    final ChatMessage message;
    final long userId;

    UserProfileCallback(ChatMessageHandler handler, ChatMessage chatMessage, long id) {
        this.manager = handler;
        this.message = chatMessage;
        this.userId = id;
    }

    @Override
    public void onResult(Object result, boolean isFromCache, int id, int errCode, String errMsg) {
        this.onProfileResult((JSONObject) result, isFromCache, id, errCode, errMsg);
    }

    public void onProfileResult(JSONObject result, boolean fromCache, int requestId, int errCode, String errMsg) {
        if (errCode != 0 || result == null) {
            this.message.extra1 = String.valueOf(this.message.senderId);
        } else {
            this.message.extra1 = result.optString("nickname");
            this.message.extra3 = result.optString("avatar_url");
        }
        // The setting is always 0 here, unlike PublicAccountProfileCallback, which reads
        // recv_msg_setting.
        this.manager.enqueueMessage(this.userId, this.message, 0, this.message.extra1, this.message.extra3);
    }
}
