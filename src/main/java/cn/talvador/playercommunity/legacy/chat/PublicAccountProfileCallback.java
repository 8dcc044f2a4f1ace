/*
 * Fills a message's display name and avatar from fetched account data, then queues it. On success,
 * "pa_name" goes into extra1, "pa_avatar_url" into extra3, and "recv_msg_setting" becomes the
 * setting. enqueueMessage is called once in every case, with userId and those fields.
 */
package cn.talvador.playercommunity.legacy.chat;

import org.json.JSONObject;

import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

/**
 * Queues the pending message after public account info has been fetched
 */
class PublicAccountProfileCallback implements ResultCallback {
    final ChatMessageHandler manager;
    final ChatMessage message;
    final long userId;

    PublicAccountProfileCallback(ChatMessageHandler handler, ChatMessage chatMessage, long id) {
        this.manager = handler;
        this.message = chatMessage;
        this.userId = id;
    }

    @Override
    public void onResult(Object result, boolean isFromCache, int id, int errCode, String errMsg) {
        this.onPublicAccountResult((JSONObject) result, isFromCache, id, errCode, errMsg);
    }

    public void onPublicAccountResult(JSONObject result, boolean fromCache, int requestId, int errCode, String errMsg) {
        // The setting stays 0 unless the fetch succeeds.
        int recvSetting = 0;
        if (errCode != 0 || result == null) {
            // On failure the sender id becomes the name, so senderId 1001 gives "1001"; extra3
            // keeps whatever it held before.
            this.message.extra1 = String.valueOf(this.message.senderId);
        } else {
            this.message.extra1 = result.optString("pa_name");
            this.message.extra3 = result.optString("pa_avatar_url");
            recvSetting = result.optInt("recv_msg_setting", 0);
        }
        this.manager.enqueueMessage(this.userId, this.message, recvSetting, this.message.extra1, this.message.extra3);
    }
}
