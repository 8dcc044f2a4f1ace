/*
 * Reacts to a payload with "uid" and "avatar_url" by fetching that user's basic info with
 * UserAvatarCallback, which patches the cached copy with the new URL. Missing keys give uid 0 and
 * an empty URL.
 */
package cn.talvador.playercommunity.legacy.chat;

import org.json.JSONObject;

import cn.talvador.playercommunity.common.http.ApiEndpoints;

/**
 * Updates cached user avatar data after an avatar change notification
 */
class UserAvatarUpdateTask implements Runnable {
    final ChatMessageHandler manager;
    final JSONObject json;

    UserAvatarUpdateTask(ChatMessageHandler handler, JSONObject data) {
        this.manager = handler;
        this.json = data;
    }

    @Override
    public void run() {
        int userId = this.json.optInt("uid");
        String avatarUrl = this.json.optString("avatar_url");
        ApiEndpoints.fetchUserBasicInfo(userId, false, false, new UserAvatarCallback(this, avatarUrl, userId));
    }
}
