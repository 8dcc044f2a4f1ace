// Stand-in back end's /whmp/ calls for the chat pages (chat kind, group and member, public account), answered from Store.
package cn.talvador.playercommunity.server;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.talvador.playercommunity.server.BackendServer.ApiError;

class ChatEndpoints {
    static final int NO_SUCH_CHAT = 300001;
    static final int NOT_A_MEMBER = 300002;

    static void registerAll(BackendServer server) {
        Store s = server.store;
        // The chat's kind: ext_msg_type 1 for a plain chat, 3 for a private chat with a coach (seed.json's coaches), others
        // (formal group, game room) as the areas making them stored it.
        server.on("/whmp/misc.extChatInfo", req -> {
            int type = req.optInt("msg_type");
            int id = req.optInt("biz_id");
            boolean known = type == 2 ? s.user(id) != null : type == 1 ? s.groups.containsKey(id) : publicAccount(s, id) != null;
            JSONObject ext = s.chatExt.get(type + "_" + id);
            if (ext == null && !known) throw new ApiError(NO_SUCH_CHAT, "会话不存在");
            JSONObject out = new JSONObject(ext == null ? "{}" : ext.toString()).put("msg_type", type).put("biz_id", id);
            // A formal group (type 2) shows its own info page, a chat of several friends the plain one.
            JSONObject group;
            synchronized (s) {
                group = type == 1 ? s.groupInfo.get(id) : null;
            }
            int kind = type == 2 && s.coach(id) != null ? 3 : group != null && group.optInt("type") == 2 ? 2 : 1;
            return out.put("ext_msg_type", out.optInt("ext_msg_type", kind));
        });
        server.on("/whmp/group.memberInfo", req -> {
            int uid = req.optInt("uid");
            int groupId = req.optInt("group_id");
            if (!s.groupMembers(groupId).contains(uid)) throw new ApiError(NOT_A_MEMBER, "不是群成员");
            JSONObject user = Endpoints.publicUser(s, uid);
            JSONObject group;
            synchronized (s) {
                group = s.groupInfo.get(groupId);
            }
            String nickname = group == null ? "" : group.getJSONObject("nicknames").optString(String.valueOf(uid));
            return new JSONObject().put("uid", uid).put("group_nickname", nickname.length() > 0 ? nickname : user.optString("nickname"))
                    .put("group_title", "").put("avatar_url", user.optString("avatar_url"));
        });
        // What the chat shows of a group: its name and logo, and whether this member takes its messages (0 yes).
        server.on("/whmp/misc.groupBasicInfo", req -> {
            int groupId = req.optInt("group_id");
            JSONObject group;
            synchronized (s) {
                group = s.groupInfo.get(groupId);
                // A game room's chat is named as its room, as room.detail names it.
                for (JSONObject room : s.rooms.values()) {
                    if (group == null && room.optInt("group_id") == groupId) {
                        group = new JSONObject().put("group_name", room.optString("room_name"))
                                .put("logo_url", room.optString("room_icon")).put("settings", new JSONObject());
                    }
                }
            }
            if (group == null) throw new ApiError(NO_SUCH_CHAT, "群不存在");
            return new JSONObject().put("group_id", groupId).put("group_name", group.optString("group_name"))
                    .put("group_avatar_url", group.optString("logo_url"))
                    .put("recv_msg_setting", s.groupMsgSetting(group, req.optInt("uid")));
        });
        server.on("/whmp/misc.paBasicInfo", req -> {
            JSONObject pa = publicAccount(s, req.optInt("pa_id"));
            if (pa == null) throw new ApiError(NO_SUCH_CHAT, "公众号不存在");
            return new JSONObject().put("pa_id", pa.optInt("id")).put("pa_name", pa.optString("name"))
                    .put("pa_avatar_url", pa.optString("avatar_url")).put("recv_msg_setting", s.accountMsgSetting(req.optInt("uid"), pa.optInt("id")));
        });
    }

    static JSONObject publicAccount(Store s, int id) throws Exception {
        JSONArray list = s.seed.optJSONArray("public_accounts");
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.getJSONObject(i).optInt("id") == id) return list.getJSONObject(i);
        }
        return null;
    }
}
