// Stand-in back end's /whmp/ calls for groups (chats of several friends and formal groups: info, members, admins,
// join requests, requests to create one) and group albums (PersonalEndpoints' album.picList hands groups on here),
// answered from Store; what concerns other members reaches them as IM notices.
package cn.talvador.playercommunity.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.talvador.playercommunity.server.BackendServer.ApiError;

class GroupEndpoints {
    static final int GROUP_GONE = 600001;
    static final int NOT_ALLOWED = 600002;
    /** The join request waits for the owner; the app reads this code as "applied". */
    static final int APPLIED = 600007;
    /** IM notice types (ChatMessageHandler): a group notice, the logo changed, the name changed, the group changed. */
    static final int GROUP_NOTICE = 3, LOGO_CHANGED = 5, NAME_CHANGED = 6, GROUP_CHANGED = 8;
    /** A group notice of this kind asks to join (GroupNoticeAdapter). */
    static final int JOIN_REQUEST = 7;
    static final int MAX_JOINED = 10;
    static final int MAX_CREATED = 2;

    static void registerAll(BackendServer server) {
        Store s = server.store;
        ImServer im = server.im;
        server.on("/whmp/group.create", req -> {
            int uid = req.optInt("uid");
            List<Integer> members = new ArrayList<>();
            members.add(uid);
            for (String id : req.optString("friend_id_list").split(",")) {
                int friend = Integer.parseInt(id.trim());
                Endpoints.publicUser(s, friend);
                if (!members.contains(friend)) members.add(friend);
            }
            if (members.size() < 3) throw new ApiError(NOT_ALLOWED, "至少选择两位好友");
            JSONObject g = s.addGroup(1, members, new JSONObject().put("group_name", req.optString("group_name"))
                    .put("logo_url", "").put("summary", ""));
            tell(s, im, g, uid, GROUP_CHANGED, changed(g));
            return new JSONObject().put("group_id", g.getInt("group_id")).put("group_name", g.optString("group_name"))
                    .put("logo_url", g.optString("logo_url"));
        });
        server.on("/whmp/group.info", req -> {
            JSONObject g = group(s, req.optInt("group_id"));
            int uid = req.optInt("uid");
            synchronized (s) {
                JSONArray members = new JSONArray();
                for (int m : s.groupMembers(g.getInt("group_id"))) members.put(member(s, g, m));
                JSONObject out = new JSONObject(g.toString());
                for (String internal : new String[]{"type", "admins", "nicknames", "settings", "pics", "applicants", "banned"}) out.remove(internal);
                return out.put("members", members).put("total_user", members.length())
                        .put("nickname", g.getJSONObject("nicknames").optString(String.valueOf(uid)))
                        .put("group_privilege", privilege(s, g, uid))
                        .put("msg_recv_setting", s.groupMsgSetting(g, uid));
            }
        });
        server.on("/whmp/group.groupList", req -> {
            int uid = req.optInt("uid");
            JSONArray list = new JSONArray();
            JSONArray audits = new JSONArray();
            synchronized (s) {
                for (JSONObject g : s.groupInfo.values()) {
                    if (g.optInt("type") == 2 && s.groupMembers(g.getInt("group_id")).contains(uid)) {
                        list.put(new JSONObject().put("group_id", g.getInt("group_id")).put("group_name", g.optString("group_name"))
                                .put("group_summary", g.optString("summary")).put("logo_url", g.optString("logo_url"))
                                .put("group_privilege", privilege(s, g, uid)));
                    }
                }
                for (JSONObject r : s.groupRequests.values()) {
                    if (r.optInt("uid") == uid && r.optInt("audit_status") != 1) {
                        audits.put(new JSONObject().put("request_id", r.getLong("request_id")).put("audit_status", r.optInt("audit_status"))
                                .put("group_name", r.optString("group_name")).put("group_summary", r.optString("group_summary"))
                                .put("logo_url", r.optString("group_logo_url")).put("group_privilege", 2));
                    }
                }
            }
            return new JSONObject().put("list", list).put("audit_list", audits);
        });
        server.on("/whmp/group.update", req -> {
            JSONObject g = group(s, req.optInt("group_id"));
            int uid = req.optInt("uid");
            owner(s, g, uid);
            synchronized (s) {
                if (req.has("group_name")) g.put("group_name", req.optString("group_name"));
                if (req.has("summary")) g.put("summary", req.optString("summary"));
                if (req.has("pic_info_list")) g.put("pics", req.getJSONArray("pic_info_list"));
                if (req.has("logo_url")) g.put("logo_url", req.optString("logo_url"));
            }
            if (req.has("group_name")) tell(s, im, g, uid, NAME_CHANGED, changed(g).put("group_name", g.optString("group_name")));
            if (req.has("logo_url")) tell(s, im, g, uid, LOGO_CHANGED, changed(g).put("group_avatar_url", g.optString("logo_url")));
            return new JSONObject();
        });
        server.on("/whmp/group.setNickname", req -> {
            JSONObject g = group(s, req.optInt("group_id"));
            int uid = req.optInt("uid");
            int target = req.optInt("target_id", uid);
            if (target == uid) member(s, g, uid); else owner(s, g, uid);
            synchronized (s) {
                g.getJSONObject("nicknames").put(String.valueOf(target), req.optString("group_nickname"));
            }
            tell(s, im, g, uid, GROUP_CHANGED, changed(g));
            return new JSONObject();
        });
        server.on("/whmp/group.invite", req -> {
            JSONObject g = group(s, req.optInt("group_id"));
            int uid = req.optInt("uid");
            member(s, g, uid);
            for (String id : req.optString("friend_id_list").split(",")) {
                int friend = Integer.parseInt(id.trim());
                Endpoints.publicUser(s, friend);
                synchronized (s) {
                    List<Integer> members = s.groups.get(g.getInt("group_id"));
                    if (!members.contains(friend)) members.add(friend);
                }
            }
            tell(s, im, g, uid, GROUP_CHANGED, changed(g));
            return new JSONObject();
        });
        server.on("/whmp/group.deleteMember", req -> {
            JSONObject g = group(s, req.optInt("group_id"));
            int uid = req.optInt("uid");
            int target = req.optInt("target_id");
            if (privilege(s, g, uid) <= privilege(s, g, target) || privilege(s, g, uid) < 1) throw new ApiError(NOT_ALLOWED, "没有权限");
            leave(s, g, target);
            if (req.optInt("add_to_black_list") == 1) {
                synchronized (s) {
                    g.put("banned", (g.has("banned") ? g.getJSONObject("banned") : new JSONObject()).put(String.valueOf(target), 1));
                }
            }
            tell(s, im, g, uid, GROUP_CHANGED, changed(g));
            im.notice(target, GROUP_CHANGED, changed(g));
            return new JSONObject();
        });
        server.on("/whmp/group.msgRecvSetting", req -> {
            JSONObject g = group(s, req.optInt("group_id"));
            int uid = req.optInt("uid");
            member(s, g, uid);
            synchronized (s) {
                g.getJSONObject("settings").put(String.valueOf(uid), req.optInt("msg_recv_setting"));
            }
            return new JSONObject();
        });
        server.on("/whmp/group.quit", req -> {
            JSONObject g = group(s, req.optInt("group_id"));
            int uid = req.optInt("uid");
            member(s, g, uid);
            if (g.optInt("type") == 2 && privilege(s, g, uid) == 2) throw new ApiError(NOT_ALLOWED, "群主不能退出，请解散该群");
            leave(s, g, uid);
            tell(s, im, g, uid, GROUP_CHANGED, changed(g));
            return new JSONObject();
        });
        server.on("/whmp/group.dismiss", req -> {
            JSONObject g = group(s, req.optInt("group_id"));
            int uid = req.optInt("uid");
            owner(s, g, uid);
            tell(s, im, g, uid, GROUP_CHANGED, changed(g));
            synchronized (s) {
                s.groupInfo.remove(g.getInt("group_id"));
                s.groups.remove(g.getInt("group_id"));
            }
            return new JSONObject();
        });
        server.on("/whmp/group.requestCount", req -> {
            int uid = req.optInt("uid");
            int joined = 0;
            int owned = 0;
            int waiting = 0;
            synchronized (s) {
                for (JSONObject g : s.groupInfo.values()) {
                    if (g.optInt("type") != 2) continue;
                    if (s.groupMembers(g.getInt("group_id")).contains(uid)) joined++;
                    if (privilege(s, g, uid) == 2) owned++;
                    if (g.getJSONObject("applicants").has(String.valueOf(uid))) waiting++;
                }
                for (JSONObject r : s.groupRequests.values()) {
                    if (r.optInt("uid") == uid && r.optInt("audit_status") == 0) waiting++;
                }
            }
            return new JSONObject().put("request_count", waiting).put("join_count", joined).put("can_has_count", MAX_JOINED)
                    .put("can_create_count", Math.max(0, MAX_CREATED - owned));
        });
        server.on("/whmp/group.join", req -> {
            JSONObject g = group(s, req.optInt("group_id"));
            int uid = req.optInt("uid");
            JSONObject me = Endpoints.publicUser(s, uid);
            if (s.groupMembers(g.getInt("group_id")).contains(uid)) throw new ApiError(NOT_ALLOWED, "你已经在该群中");
            if (g.has("banned") && g.getJSONObject("banned").has(String.valueOf(uid))) throw new ApiError(NOT_ALLOWED, "该群不再接受你的申请");
            synchronized (s) {
                g.getJSONObject("applicants").put(String.valueOf(uid), req.optString("content"));
            }
            JSONObject notice = changed(g).put("type", JOIN_REQUEST).put("uid", uid).put("nickname", me.optString("nickname"))
                    .put("avatar_url", me.optString("avatar_url")).put("content", req.optString("content"));
            for (int m : s.groupMembers(g.getInt("group_id"))) {
                if (privilege(s, g, m) >= 1) im.notice(m, GROUP_NOTICE, notice);
            }
            throw new ApiError(APPLIED, "申请已提交，请等待群主审核");
        });
        server.on("/whmp/group.agreeJoin", req -> {
            JSONObject g = group(s, req.optInt("group_id"));
            int uid = req.optInt("uid");
            int target = req.optInt("target_id");
            if (privilege(s, g, uid) < 1) throw new ApiError(NOT_ALLOWED, "没有权限");
            synchronized (s) {
                if (g.getJSONObject("applicants").remove(String.valueOf(target)) == null) throw new ApiError(NOT_ALLOWED, "该申请已处理");
                List<Integer> members = s.groups.get(g.getInt("group_id"));
                if (!members.contains(target)) members.add(target);
            }
            im.notice(target, GROUP_NOTICE, changed(g).put("type", 1).put("content", "你已成功加入该群组"));
            tell(s, im, g, uid, GROUP_CHANGED, changed(g));
            return new JSONObject();
        });
        BackendServer.Endpoint members = req -> {
            JSONObject g = group(s, req.optInt("group_id"));
            String keyword = req.optString("keyword");
            List<JSONObject> list = new ArrayList<>();
            synchronized (s) {
                for (int m : s.groupMembers(g.getInt("group_id"))) {
                    JSONObject row = member(s, g, m).put("role_type", privilege(s, g, m));
                    if (row.optString("nickname").contains(keyword)) list.add(row);
                }
            }
            list.sort((a, b) -> b.optInt("role_type") - a.optInt("role_type"));
            return new JSONObject().put("list", ContactEndpoints.page(list, req));
        };
        server.on("/whmp/group.memberList", members);
        server.on("/whmp/group.searchMember", members);
        BackendServer.Endpoint admin = req -> {
            JSONObject g = group(s, req.optInt("group_id"));
            int target = req.optInt("target_id");
            owner(s, g, req.optInt("uid"));
            member(s, g, target);
            synchronized (s) {
                JSONArray admins = g.getJSONArray("admins");
                for (int i = admins.length() - 1; i >= 0; i--) if (admins.getInt(i) == target) admins.remove(i);
                if (req.has("set")) admins.put(target);
            }
            return new JSONObject();
        };
        server.on("/whmp/group.setAdmin", req -> admin.handle(req.put("set", true)));
        server.on("/whmp/group.cancelAdmin", admin);
        server.on("/whmp/group.request", req -> {
            Endpoints.publicUser(s, req.optInt("uid"));
            if (req.optString("group_name").trim().length() == 0) throw new ApiError(NOT_ALLOWED, "群组名称不能为空");
            return new JSONObject().put("request_id", s.addGroupRequest(req).getLong("request_id"));
        });
        server.on("/whmp/group.requestInfo", req -> {
            JSONObject r = request(s, req.optLong("id"));
            synchronized (s) {
                return new JSONObject(r.toString()).put("logo_url", r.optString("group_logo_url"));
            }
        });
        server.on("/whmp/group.requestUpdate", req -> {
            JSONObject r = request(s, req.optLong("id"));
            synchronized (s) {
                for (String key : new String[]{"group_name", "group_logo_url", "group_summary", "longitude", "latitude", "location_desc"}) {
                    if (req.has(key)) r.put(key, req.get(key));
                }
                r.put("audit_status", 0).put("remark", "");
            }
            return new JSONObject();
        });
        server.on("/whmp/group.requestCancel", req -> {
            request(s, req.optLong("id"));
            synchronized (s) {
                s.groupRequests.remove(req.optLong("id"));
            }
            return new JSONObject();
        });
    }

    /** album.picList of a group (biz_type 2): the photos its owner saved with group.update. */
    static JSONObject album(Store s, JSONObject req) throws Exception {
        JSONArray pics = group(s, req.optInt("biz_id")).optJSONArray("pics");
        List<JSONObject> list = new ArrayList<>();
        synchronized (s) {
            for (int i = 0; pics != null && i < pics.length(); i++) list.add(pics.getJSONObject(i));
        }
        return new JSONObject().put("list", ContactEndpoints.page(list, req));
    }

    static JSONObject group(Store s, int id) throws Exception {
        synchronized (s) {
            JSONObject g = s.groupInfo.get(id);
            if (g == null) throw new ApiError(GROUP_GONE, "该群已解散");
            return g;
        }
    }

    private static JSONObject request(Store s, long id) throws Exception {
        synchronized (s) {
            JSONObject r = s.groupRequests.get(id);
            if (r == null) throw new ApiError(GROUP_GONE, "申请不存在");
            return r;
        }
    }

    /** 2 the owner (first member), 1 an admin, 0 a member, -1 not in the group. */
    static int privilege(Store s, JSONObject g, int uid) throws Exception {
        synchronized (s) {
            List<Integer> members = s.groupMembers(g.getInt("group_id"));
            if (!members.contains(uid)) return -1;
            if (members.get(0) == uid) return 2;
            JSONArray admins = g.getJSONArray("admins");
            for (int i = 0; i < admins.length(); i++) if (admins.getInt(i) == uid) return 1;
            return 0;
        }
    }

    /** A member as the group shows them: their nickname in the group, else their own. */
    private static JSONObject member(Store s, JSONObject g, int uid) throws Exception {
        if (privilege(s, g, uid) < 0) throw new ApiError(NOT_ALLOWED, "你不在该群中");
        JSONObject u = Endpoints.publicUser(s, uid);
        String nickname = g.getJSONObject("nicknames").optString(String.valueOf(uid));
        return new JSONObject().put("uid", uid).put("avatar_url", u.optString("avatar_url"))
                .put("nickname", nickname.length() > 0 ? nickname : u.optString("nickname"));
    }

    private static void owner(Store s, JSONObject g, int uid) throws Exception {
        if (privilege(s, g, uid) != 2) throw new ApiError(NOT_ALLOWED, "只有群主可以操作");
    }

    /** uid leaves: the next member owns the group; a group with nobody left is gone. */
    private static void leave(Store s, JSONObject g, int uid) throws Exception {
        synchronized (s) {
            int id = g.getInt("group_id");
            List<Integer> members = s.groups.get(id);
            members.remove(Integer.valueOf(uid));
            if (members.isEmpty()) {
                s.groups.remove(id);
                s.groupInfo.remove(id);
            }
        }
    }

    private static JSONObject changed(JSONObject g) throws Exception {
        return new JSONObject().put("group_id", g.getInt("group_id")).put("group_name", g.optString("group_name"))
                .put("group_avatar_url", g.optString("logo_url"));
    }

    /** Tells every member but uid. */
    private static void tell(Store s, ImServer im, JSONObject g, int uid, int type, JSONObject data) throws Exception {
        for (int m : s.groupMembers(g.getInt("group_id"))) {
            if (m != uid) im.notice(m, type, data);
        }
    }
}
