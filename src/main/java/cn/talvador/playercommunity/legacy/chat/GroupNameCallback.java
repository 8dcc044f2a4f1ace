/*
 * Patches a new group name into the cached group basic info. GroupNameUpdateTask passes this
 * callback to fetchGroupBasicInfo. On a cached, error-free result the name goes under "group_name"
 * and the object is posted back under groupBasicInfo, with the group id and the uid reached
 * through the task's manager.
 */
package cn.talvador.playercommunity.legacy.chat;

import org.json.JSONObject;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

/**
 * Updates the group basic info cache with new group name
 */
class GroupNameCallback implements ResultCallback {
    final GroupNameUpdateTask task;
    final String groupName;
    final int groupId;

    GroupNameCallback(GroupNameUpdateTask groupNameUpdateTask, String name, int id) {
        this.task = groupNameUpdateTask;
        this.groupName = name;
        this.groupId = id;
    }

    @Override
    public void onResult(Object result, boolean isFromCache, int id, int errCode, String errMsg) {
        this.onGroupNameResult((JSONObject) result, isFromCache, id, errCode, errMsg);
    }

    public void onGroupNameResult(JSONObject result, boolean fromCache, int requestId, int errCode, String errMsg) {
        // Results not from the cache, or with an error, are left alone. Any exception from put or
        // post, including one caused by a null result, is printed and swallowed.
        if (errCode != 0 || !fromCache) {
            return;
        }

        try {
            result.put("group_name", this.groupName);
            ApiEndpoints.post(ApiEndpoints.groupBasicInfo, result, this.groupId, this.task.manager.userSettings.uid);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
