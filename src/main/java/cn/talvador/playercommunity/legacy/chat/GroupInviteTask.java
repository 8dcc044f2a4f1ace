/*
 * Turns an incoming invite JSON payload into an InvitesGroupMessage and saves it through
 * InvitesGroupMessageDao. Each field is read with an opt getter, so missing keys become 0, 0L or
 * empty strings instead of throwing.
 */
package cn.talvador.playercommunity.legacy.chat;

import org.json.JSONObject;

import cn.talvador.playercommunity.common.db.InvitesGroupMessageDao;
import cn.talvador.playercommunity.pojo.InvitesGroupMessage;

/**
 * Processes incoming group invite messages
 */
class GroupInviteTask implements Runnable {
    final ChatMessageHandler manager;
    final JSONObject json;

    GroupInviteTask(ChatMessageHandler handler, JSONObject data) {
        this.manager = handler;
        this.json = data;
    }

    @Override
    public void run() {
        // Parse the group invite message and save it to the database
        InvitesGroupMessage invite = new InvitesGroupMessage();
        invite.uid = this.json.optInt("uid");
        invite.nickname = this.json.optString("nickname");
        invite.avatarUrl = this.json.optString("avatar_url");
        invite.content = this.json.optString("content");
        invite.groupId = this.json.optInt("group_id");
        invite.groupName = this.json.optString("group_name");
        invite.groupAvatarUrl = this.json.optString("group_avatar_url");
        // Every new invite starts with isAgreed set to 0, whatever the payload holds.
        invite.isAgreed = 0;
        invite.noticeType = this.json.optInt("type");
        invite.requestId = this.json.optLong("request_id");
        // The timestamp is the local receive time in milliseconds, not a value from the payload.
        invite.timestamp = System.currentTimeMillis();

        InvitesGroupMessageDao.save(invite);
    }
}
