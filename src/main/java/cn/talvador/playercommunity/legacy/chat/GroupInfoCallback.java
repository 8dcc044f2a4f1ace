/*
 * Resolves a group's receive setting, name and avatar before a message is queued. onResult casts
 * the result and hands it on. Either branch ends in one enqueueMessage call with the stored id and
 * message, so the message is queued even when the fetch fails.
 */
package cn.talvador.playercommunity.legacy.chat;

import org.json.JSONObject;

import cn.talvador.playercommunity.lib.cache.ResultCallback;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

/**
 * Queues the pending message after group basic info has been fetched
 */
class GroupInfoCallback implements ResultCallback {
    final ChatMessageHandler manager;
    final long groupId;
    final ChatMessage message;

    GroupInfoCallback(ChatMessageHandler handler, long id, ChatMessage chatMessage) {
        this.manager = handler;
        this.groupId = id;
        this.message = chatMessage;
    }

    @Override
    public void onResult(Object result, boolean isFromCache, int id, int errCode, String errMsg) {
        this.onGroupInfoResult((JSONObject) result, isFromCache, id, errCode, errMsg);
    }

    public void onGroupInfoResult(JSONObject result, boolean fromCache, int requestId, int errCode, String errMsg) {
        // On error or null the message is queued with setting 0, the message's targetId as text
        // for the name and no avatar URL; for example, targetId 42 gives the name "42".
        if (errCode != 0 || result == null) {
            this.manager.enqueueMessage(this.groupId, this.message, 0, String.valueOf(this.message.targetId), null);
        } else {
            // Absent keys give 0 and empty strings from optInt and optString.
            this.manager.enqueueMessage(this.groupId, this.message, result.optInt("recv_msg_setting"), result.optString("group_name"), result.optString("group_avatar_url"));
        }
    }
}
