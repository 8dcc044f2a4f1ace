/*
 * Patches a new group name into the cached full group info; it is the companion of
 * GroupNameCallback, which edits basic info. GroupNameUpdateTask passes it to fetchGroupInfo. A
 * cached, error-free object gets "group_name" replaced and is posted back under groupInfo, keyed
 * by group id and the task manager's uid.
 */
package cn.talvador.playercommunity.legacy.chat;

import org.json.JSONObject;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

/**
 * Syncs the full group info cache with new group name
 */
class GroupNameSyncCallback implements ResultCallback {
    final GroupNameUpdateTask task;
    final String groupName;
    final int groupId;

    GroupNameSyncCallback(GroupNameUpdateTask groupNameUpdateTask, String name, int id) {
        this.task = groupNameUpdateTask;
        this.groupName = name;
        this.groupId = id;
    }

    @Override
    public void onResult(Object result, boolean isFromCache, int id, int errCode, String errMsg) {
        this.onGroupNameSynced((JSONObject) result, isFromCache, id, errCode, errMsg);
    }

    public void onGroupNameSynced(JSONObject result, boolean fromCache, int requestId, int errCode, String errMsg) {
        // Network results and errors are ignored; failures in put or post only print a stack
        // trace.
        if (errCode != 0 || !fromCache) {
            return;
        }

        try {
            result.put("group_name", this.groupName);
            ApiEndpoints.post(ApiEndpoints.groupInfo, result, this.groupId, this.task.manager.userSettings.uid);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
