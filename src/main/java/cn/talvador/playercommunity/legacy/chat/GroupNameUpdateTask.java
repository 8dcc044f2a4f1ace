/*
 * Applies a group rename from a payload with "group_id" and "group_name". run starts two fetches:
 * basic info with GroupNameCallback and full info with GroupNameSyncCallback, so both caches get
 * the new name. It then sets the sender name on stored type 1 conversation rows for that group and
 * posts two events.
 */
package cn.talvador.playercommunity.legacy.chat;

import android.util.Pair;

import org.json.JSONObject;

import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

/**
 * Handles group name updates from server messages
 */
class GroupNameUpdateTask implements Runnable {
    final ChatMessageHandler manager;
    final JSONObject json;

    GroupNameUpdateTask(ChatMessageHandler handler, JSONObject data) {
        this.manager = handler;
        this.json = data;
    }

    @Override
    public void run() {
        int groupId = this.json.optInt("group_id");
        String groupName = this.json.optString("group_name");
        ApiEndpoints.fetchGroupBasicInfo(groupId, this.manager.userSettings.uid, false, new GroupNameCallback(this, groupName, groupId));
        ApiEndpoints.fetchGroupInfo(groupId, this.manager.userSettings.uid, false, false, new GroupNameSyncCallback(this, groupName, groupId));
        ConversationMessageDao.setSenderName(1, groupId, groupName);
        EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, true);
        // The Pair carries the group id and new name for listeners of CHANGED_GROUP_NAME; it is
        // posted after the recent-list refresh event.
        EventBus.getInstance().post(EventType.CHANGED_GROUP_NAME, new Pair(groupId, groupName));
    }
}
