/*
 * Last step of the chain UserInfoCallback, then UserAvatarSaveCallback, then this callback. It
 * reaches the message, user id and manager through task.task, the UserInfoCallback that started
 * the chain. Both branches queue the message exactly once, using the group settings when the fetch
 * succeeds.
 */
package cn.talvador.playercommunity.legacy.chat;

import org.json.JSONObject;

import cn.talvador.playercommunity.lib.cache.ResultCallback;

/**
 * Finalizes message queuing after group setting info is fetched
 */
class GroupSettingCallback implements ResultCallback {
    final UserAvatarSaveCallback task;

    GroupSettingCallback(UserAvatarSaveCallback userAvatarSaveCallback) {
        this.task = userAvatarSaveCallback;
    }

    @Override
    public void onResult(Object result, boolean isFromCache, int id, int errCode, String errMsg) {
        this.onGroupSettingResult((JSONObject) result, isFromCache, id, errCode, errMsg);
    }

    public void onGroupSettingResult(JSONObject result, boolean fromCache, int requestId, int errCode, String errMsg) {
        // On error or null the setting is 0, the name is the message's targetId as text and no
        // avatar is passed; the extra1 and extra3 values set earlier in the chain are not used
        // here.
        if (errCode != 0 || result == null) {
            this.task.task.manager.enqueueMessage(this.task.task.userId, this.task.task.message, 0, String.valueOf(this.task.task.message.targetId), null);
        } else {
            this.task.task.manager.enqueueMessage(this.task.task.userId, this.task.task.message, result.optInt("recv_msg_setting"), result.optString("group_name"), result.optString("group_avatar_url"));
        }
    }
}
