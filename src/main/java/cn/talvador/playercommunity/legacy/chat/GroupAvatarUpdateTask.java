/*
 * Applies a group avatar change from a JSON payload carrying "group_id" and "group_avatar_url".
 * run starts a basic-info fetch whose GroupAvatarCallback patches the cached copy. It then sets
 * the avatar on stored conversation rows of type 1 for that group and posts
 * REFRESH_MAIN_RECENT_MESSAGE_LIST with true.
 */
package cn.talvador.playercommunity.legacy.chat;

import org.json.JSONObject;

import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

/**
 * Updates avatar info for a group and refreshes relevant caches
 */
class GroupAvatarUpdateTask implements Runnable {
    final ChatMessageHandler manager;
    final JSONObject json;

    GroupAvatarUpdateTask(ChatMessageHandler handler, JSONObject data) {
        this.manager = handler;
        this.json = data;
    }

    @Override
    public void run() {
        // Missing keys give 0 and an empty string, which still flow into the fetch and the row
        // update.
        int groupId = this.json.optInt("group_id");
        String avatarUrl = this.json.optString("group_avatar_url");
        ApiEndpoints.fetchGroupBasicInfo(groupId, this.manager.userSettings.uid, false, new GroupAvatarCallback(this, avatarUrl, groupId));
        ConversationMessageDao.setAvatarUrl(1, groupId, avatarUrl);
        EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, true);
    }
}
