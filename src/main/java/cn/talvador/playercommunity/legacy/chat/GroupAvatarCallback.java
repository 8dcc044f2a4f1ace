/*
 * Writes a new group avatar URL into cached group basic info. GroupAvatarUpdateTask passes this
 * callback to fetchGroupBasicInfo. When the fetch returns a cached object without error, the URL
 * is put under "group_avatar_url" and the object is posted back, keyed by group id and by the uid
 * read through the task's manager.
 */
package cn.talvador.playercommunity.legacy.chat;

import org.json.JSONObject;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

/**
 * Handles avatar update result for group info caches
 */
class GroupAvatarCallback implements ResultCallback {
    final GroupAvatarUpdateTask task;
    final String avatarUrl;
    final int groupId;

    GroupAvatarCallback(GroupAvatarUpdateTask groupAvatarUpdateTask, String url, int id) {
        this.task = groupAvatarUpdateTask;
        this.avatarUrl = url;
        this.groupId = id;
    }

    @Override
    public void onResult(Object result, boolean isFromCache, int id, int errCode, String errMsg) {
        this.onGroupAvatarResult((JSONObject) result, isFromCache, id, errCode, errMsg);
    }

    public void onGroupAvatarResult(JSONObject result, boolean fromCache, int requestId, int errCode, String errMsg) {
        // Results not from the cache, or with a nonzero errCode, are dropped. A null result fails
        // at put and ends in the catch below, so nothing is posted.
        if (errCode != 0 || !fromCache) {
            return;
        }

        try {
            result.put("group_avatar_url", this.avatarUrl);
            ApiEndpoints.post(ApiEndpoints.groupBasicInfo, result, this.groupId, this.task.manager.userSettings.uid);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
