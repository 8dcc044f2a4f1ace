// Stand-in back end's /whmp/ calls for the game lobby (rooms, members and candidates, team records, teammate
// evaluations, role pages and role authentication), answered from Store; the lobby assistant's cards go out over IM.
// The game's own server is not rebuilt: roles have no match history, and a role's in-game avatar ("game_icon") is
// whatever the player set in the game.
package cn.talvador.playercommunity.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.talvador.playercommunity.server.BackendServer.ApiError;

class GameLobbyEndpoints {
    static final int CREATE_FAILED = 28000001, JOIN_FAILED = 28000002, DISSOLVED = 28000003, NOT_IN_ROOM = 28000004,
            NOT_CREATOR = 28000005, FULL = 28000006, IN_OTHER_ROOM = 28000007, QUIT_FAILED = 28000008,
            NOT_APPLYING = 28000010, OTHER_SERVER = 28000012, REJECTED = 28000013, ALREADY_JOINED = 28000014;
    static final int CREATOR = 0, CANDIDATE = 1, PARTNER = 2, REFUSED = 3, PAGE_SIZE = 20;
    /** Attitude tags whose evaluation is not a good mark. */
    static final int[] BAD_TAGS = {15, 16};

    static void registerAll(BackendServer server) {
        Store s = server.store;
        server.on("/whmp/room.create", req -> {
            JSONObject role = ownRole(s, req);
            if (role.optInt("auth_status") != 1) throw new ApiError(CREATE_FAILED, "角色未认证");
            if (req.optString("name").trim().isEmpty()) throw new ApiError(CREATE_FAILED, "店名不允许为空");
            synchronized (s) {
                if (roomOf(s, role.optLong("role_id")) != null) throw new ApiError(IN_OTHER_ROOM, "该玩家已加入其他房间");
                JSONObject room = s.addRoom(new JSONObject().put("uid", role.optInt("uid")).put("room_name", req.optString("name"))
                        .put("room_tag", req.optInt("tag_id")).put("min_fight_score", req.optInt("min_fights"))
                        .put("start_time", req.optLong("start_time")).put("end_time", req.optLong("end_time"))
                        .put("hero_pos", req.optInt("hero_pos")).put("server_part_id", role.optInt("server_part_id"))
                        .put("room_icon", role.optString("role_icon")).put("open", true)
                        .put("people", new JSONArray().put(person(role, req.optInt("hero_pos"), CREATOR))));
                return new JSONObject().put("room_id", room.getLong("room_id"));
            }
        });
        server.on("/whmp/room.myRoom", req -> {
            JSONObject room = roomOf(s, req.optLong("role_id"));
            if (room == null) throw new ApiError(NOT_IN_ROOM, "该角色没有参与黑店");
            return new JSONObject().put("room_id", room.getLong("room_id")).put("room_name", room.optString("room_name"));
        });
        server.on("/whmp/room.serverPartRoomList", req -> {
            JSONObject role = s.role(req.optLong("role_id"));
            List<JSONObject> rows = new ArrayList<>();
            synchronized (s) {
                for (JSONObject room : newestFirst(s)) {
                    if (role == null || !running(room) || room.optInt("server_part_id") != role.optInt("server_part_id")) continue;
                    JSONObject mine = entry(room, req.optInt("uid"), 0);
                    boolean joinable = members(room).size() < capacity(room) && role.optInt("fight_score") >= room.optInt("min_fight_score")
                            && (mine == null || mine.optInt("state") != REFUSED);
                    if (req.optInt("filter_type") == 0 || joinable) rows.add(row(room, req.optInt("uid")));
                }
            }
            return new JSONObject().put("list", page(rows, req));
        });
        server.on("/whmp/room.detail", req -> {
            synchronized (s) {
                JSONObject room = liveRoom(s, req.optLong("room_id"));
                JSONObject out = row(room, req.optInt("uid"));
                JSONObject mine = entry(room, req.optInt("uid"), req.optLong("role_id"));
                out.put("state", mine == null ? -1 : mine.optInt("state")).put("room_state", running(room) ? 1 : 0)
                        .put("server_part_id", room.optInt("server_part_id")).put("group_id", room.optInt("group_id"))
                        .put("group_name", room.optString("room_name")).put("group_logo_url", room.optString("room_icon"));
                JSONArray list = new JSONArray();
                for (JSONObject m : members(room)) list.put(roleRow(s, m).put("is_creator", m.optInt("state") == CREATOR ? 1 : 0));
                return out.put("list", list);
            }
        });
        server.on("/whmp/room.apply", req -> {
            JSONObject role = ownRole(s, req);
            synchronized (s) {
                JSONObject room = liveRoom(s, req.optLong("room_id"));
                if (!running(room)) throw new ApiError(DISSOLVED, "黑店已结束");
                if (room.optInt("server_part_id") != role.optInt("server_part_id")) throw new ApiError(OTHER_SERVER, "当前角色不属于房间所在服务器");
                JSONObject mine = entry(room, role.optInt("uid"), 0);
                if (mine != null && mine.optInt("state") == REFUSED) throw new ApiError(REJECTED, "您已被拒绝加入该房间");
                if (mine != null && mine.optInt("state") != CANDIDATE) throw new ApiError(ALREADY_JOINED, "您已经加入了该房间");
                if (roomOf(s, role.optLong("role_id")) != null) throw new ApiError(IN_OTHER_ROOM, "该玩家已加入其他房间");
                if (members(room).size() >= capacity(room)) throw new ApiError(FULL, "黑店人数已满");
                if (role.optInt("fight_score") < room.optInt("min_fight_score")) throw new ApiError(JOIN_FAILED, "战斗力不符合房间要求");
                if (mine == null) room.getJSONArray("people").put(person(role, req.optInt("hero_pos"), CANDIDATE));
                JSONObject creator = members(room).get(0);
                card(s, server, creator.optInt("uid"), new JSONObject().put("_type", 4).put("room_id", room.getLong("room_id"))
                        .put("role_id", creator.optLong("role_id")).put("title", "入店申请")
                        .put("content", role.optString("role_name") + " 申请加入 " + room.optString("room_name")));
                return new JSONObject();
            }
        });
        server.on("/whmp/room.auditList", req -> {
            synchronized (s) {
                JSONObject room = s.rooms.get(req.optLong("room_id"));
                if (room == null || !room.optBoolean("open")) throw new ApiError(NOT_CREATOR, "黑店已解散");
                JSONObject creator = members(room).get(0);
                if (creator.optInt("uid") != req.optInt("uid")) throw new ApiError(NOT_CREATOR, "只有店主可以审核申请");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject p : people(room)) if (p.optInt("state") == CANDIDATE) rows.add(roleRow(s, p));
                return new JSONObject().put("room_name", room.optString("room_name")).put("role_id", creator.optLong("role_id"))
                        .put("list", page(rows, req));
            }
        });
        server.on("/whmp/room.audit", req -> {
            synchronized (s) {
                JSONObject room = liveRoom(s, req.optLong("room_id"));
                JSONObject p = entry(room, req.optInt("uid"), req.optLong("role_id"));
                if (p == null || p.optInt("state") != CANDIDATE) throw new ApiError(NOT_APPLYING, "该玩家已取消申请");
                if (req.optInt("state") == 1) {
                    if (members(room).size() >= capacity(room)) throw new ApiError(FULL, "黑店人数已满");
                    if (roomOf(s, p.optLong("role_id")) != null) throw new ApiError(IN_OTHER_ROOM, "该玩家已加入其他房间");
                    p.put("state", PARTNER);
                    s.groups.get(room.getInt("group_id")).add(p.getInt("uid"));
                } else {
                    p.put("state", REFUSED);
                }
                return new JSONObject();
            }
        });
        server.on("/whmp/room.quit", req -> {
            synchronized (s) {
                JSONObject room = liveRoom(s, req.optLong("room_id"));
                JSONObject p = entry(room, req.optInt("uid"), req.optLong("role_id"));
                if (p == null || p.optInt("state") == REFUSED) throw new ApiError(QUIT_FAILED, "退出黑店失败");
                if (p.optInt("state") == CREATOR) {
                    room.put("open", false);
                    s.groups.remove(room.getInt("group_id"));
                } else {
                    List<JSONObject> rest = people(room);
                    rest.remove(p);
                    room.put("people", Store.array(rest));
                    s.groups.get(room.getInt("group_id")).remove((Integer) p.getInt("uid"));
                }
                return new JSONObject();
            }
        });
        server.on("/whmp/room.kick", req -> {
            synchronized (s) {
                JSONObject room = liveRoom(s, req.optLong("room_id"));
                JSONObject p = entry(room, req.optInt("uid"), req.optLong("role_id"));
                if (p == null || p.optInt("state") != PARTNER) throw new ApiError(NOT_IN_ROOM, "该角色没有参与黑店");
                p.put("state", REFUSED);
                s.groups.get(room.getInt("group_id")).remove((Integer) p.getInt("uid"));
                return new JSONObject();
            }
        });
        server.on("/whmp/room.invite", req -> {
            JSONObject room;
            synchronized (s) {
                room = liveRoom(s, req.optLong("room_id"));
            }
            JSONObject inviter = Endpoints.publicUser(s, req.optInt("uid"));
            JSONArray uids = req.optJSONArray("invited_uids");
            for (int i = 0; uids != null && i < uids.length(); i++) {
                card(s, server, uids.getInt(i), new JSONObject().put("_type", 2).put("room_id", room.getLong("room_id"))
                        .put("title", "开黑邀请").put("content", inviter.optString("nickname") + " 邀请你加入 " + room.optString("room_name")));
            }
            return new JSONObject();
        });
        server.on("/whmp/room.wantEvalRole", req -> {
            synchronized (s) {
                JSONObject room = liveRoom(s, req.optLong("room_id"));
                JSONObject p = entry(room, req.optInt("uid"), req.optLong("role_id"));
                if (p == null || p.optInt("state") == CANDIDATE || p.optInt("state") == REFUSED) throw new ApiError(NOT_IN_ROOM, "该角色没有参与黑店");
                if (room.optLong("start_time") > System.currentTimeMillis()) throw new ApiError(JOIN_FAILED, "比赛还没有开始");
                if (!room.has("record_id")) room.put("record_id", room.getLong("room_id"));
                for (JSONObject m : members(room)) {
                    card(s, server, m.optInt("uid"), new JSONObject().put("_type", 3).put("role_id", m.optLong("role_id"))
                            .put("title", "评价队友").put("content", room.optString("room_name") + " 的比赛数据已获取，快去评价队友吧"));
                }
                return new JSONObject();
            }
        });
        server.on("/whmp/room.evalRoomList", req -> {
            long roleId = req.optLong("role_id");
            int reviewer = req.optInt("uid");
            List<JSONObject> rows = new ArrayList<>();
            synchronized (s) {
                for (JSONObject room : newestFirst(s)) {
                    JSONObject mine = entry(room, reviewer, roleId);
                    if (!room.has("record_id") || mine == null || mine.optInt("state") == CANDIDATE || mine.optInt("state") == REFUSED) continue;
                    JSONArray list = new JSONArray();
                    boolean evaluated = false;
                    for (JSONObject m : members(room)) {
                        if (m == mine) continue;
                        JSONObject given = evaluation(s, room.getLong("record_id"), reviewer, m.optLong("role_id"));
                        evaluated |= given != null;
                        list.put(roleRow(s, m).put("hero_icon", "").put("part_state", 1).put("eval", given == null ? 0 : 1)
                                .put("eval_tag", given == null ? new JSONArray() : given.getJSONArray("eval_tag")));
                    }
                    rows.add(new JSONObject().put("room_id", room.getLong("room_id")).put("room_name", room.optString("room_name"))
                            .put("record_id", room.getLong("record_id")).put("record_start_time", room.optLong("start_time"))
                            .put("eval", evaluated ? 1 : 0).put("list", list));
                }
            }
            return new JSONObject().put("list", page(rows, req));
        });
        server.on("/whmp/room.evaluateRoleV2", req -> {
            int reviewer = req.optInt("reviewer_uid");
            JSONArray list = req.optJSONArray("list");
            int saved = 0;
            synchronized (s) {
                JSONObject room = liveRoom(s, req.optLong("room_id"));
                JSONObject mine = entry(room, reviewer, req.optLong("reviewer_role"));
                for (int i = 0; mine != null && list != null && i < list.length(); i++) {
                    JSONObject e = list.getJSONObject(i);
                    JSONObject target = entry(room, e.optInt("uid"), e.optLong("role_id"));
                    if (target == null || target == mine || e.optLong("record_id") != room.optLong("record_id", -1)
                            || evaluation(s, e.optLong("record_id"), reviewer, e.optLong("role_id")) != null) continue;
                    s.evaluations.add(new JSONObject().put("record_id", e.optLong("record_id")).put("reviewer_uid", reviewer)
                            .put("uid", e.optInt("uid")).put("role_id", e.optLong("role_id")).put("eval_tag", e.optJSONArray("eval_tag")));
                    saved++;
                }
            }
            return new JSONObject().put("result", saved > 0 ? 1 : 0);
        });
        server.on("/whmp/room.myRecordList", req -> {
            List<JSONObject> rows = new ArrayList<>();
            synchronized (s) {
                for (JSONObject room : newestFirst(s)) {
                    JSONObject mine = entry(room, req.optInt("uid"), req.optLong("role_id"));
                    if (mine != null && (mine.optInt("state") == CREATOR || mine.optInt("state") == PARTNER)) rows.add(row(room, req.optInt("uid")));
                }
            }
            return new JSONObject().put("list", page(rows, req));
        });
        server.on("/whmp/gameRole.getRole", req -> {
            synchronized (s) {
                JSONObject role = s.role(req.optLong("role_id"));
                if (role == null) throw new ApiError(PersonalEndpoints.NO_SUCH_ROLE, "角色不存在");
                JSONObject out = roleRow(s, new JSONObject().put("role_id", role.optLong("role_id")).put("uid", role.optInt("uid")));
                int positions = 0;
                for (JSONObject room : s.rooms.values()) {
                    JSONObject p = entry(room, role.optInt("uid"), role.optLong("role_id"));
                    if (p != null && p.optInt("state") != REFUSED) positions |= p.optInt("hero_pos");
                }
                return out.put("icon", role.optString("role_icon")).put("game_logo_url", role.optString("game_logo_url"))
                        .put("server_part_name", role.optString("server_part_name")).put("expert_position", positions)
                        .put("summary", new JSONArray()).put("tier", 255).put("heros", new JSONArray());
            }
        });
        server.on("/whmp/gameRole.roleRecordList", req -> new JSONObject().put("list", new JSONArray()));
        server.on("/whmp/gameRole.getAuthSumm", req -> {
            JSONObject role = ownRole(s, req);
            JSONArray heroes = s.seed.getJSONArray("lobby_heroes");
            synchronized (s) {
                JSONObject attempt = new JSONObject().put("id", s.authAttempts.size() + 1).put("role_id", role.optLong("role_id"))
                        .put("icon", heroes.getJSONObject(role.optInt("id") % heroes.length()).optString("icon"));
                s.authAttempts.add(attempt);
                return new JSONObject().put("id", attempt.getInt("id")).put("icon", attempt.getString("icon"));
            }
        });
        server.on("/whmp/gameRole.auth", req -> {
            JSONObject role = null;
            synchronized (s) {
                for (JSONObject r : s.roles) if (r.optLong("id") == req.optLong("user_role_id")) role = r;
                if (role == null) throw new ApiError(PersonalEndpoints.NO_SUCH_ROLE, "角色不存在");
                JSONObject attempt = req.optInt("obj_id") < 1 || req.optInt("obj_id") > s.authAttempts.size() ? null : s.authAttempts.get(req.optInt("obj_id") - 1);
                boolean proven = attempt != null && attempt.optLong("role_id") == role.optLong("role_id")
                        && attempt.optString("icon").equals(role.optString("game_icon"));
                if (proven) role.put("auth_status", 1);
                // The game's server answers later: the result comes as notice 7.
                server.im.notice(role.optInt("uid"), 7, new JSONObject().put("result", proven ? 1 : -1)
                        .put("user_role_id", role.optLong("id")).put("uid", role.optInt("uid")));
            }
            return new JSONObject().put("user_role_id", req.optLong("user_role_id"));
        });
        server.on("/whmp/game.heroList", req -> new JSONObject().put("list", req.optInt("game_id") == 1 ? s.seed.getJSONArray("lobby_heroes") : new JSONArray()));
    }

    /** The caller's own role, or an error. */
    static JSONObject ownRole(Store s, JSONObject req) throws Exception {
        JSONObject role = s.role(req.optLong("role_id"));
        if (role == null || role.optInt("uid") != req.optInt("uid")) throw new ApiError(JOIN_FAILED, "角色不存在");
        return role;
    }

    static JSONObject person(JSONObject role, int heroPos, int state) throws Exception {
        return new JSONObject().put("uid", role.optInt("uid")).put("role_id", role.optLong("role_id")).put("hero_pos", heroPos).put("state", state);
    }

    static List<JSONObject> people(JSONObject room) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = room.getJSONArray("people");
        for (int i = 0; i < a.length(); i++) list.add(a.getJSONObject(i));
        return list;
    }

    /** The creator first, then the partners. */
    static List<JSONObject> members(JSONObject room) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : people(room)) if (p.optInt("state") == CREATOR || p.optInt("state") == PARTNER) list.add(p);
        return list;
    }

    /** The entry of that role, or (roleId 0) of that user, or null. */
    static JSONObject entry(JSONObject room, int uid, long roleId) throws Exception {
        for (JSONObject p : people(room)) if (roleId > 0 ? p.optLong("role_id") == roleId : p.optInt("uid") == uid) return p;
        return null;
    }

    static int capacity(JSONObject room) {
        return room.optInt("room_tag") % 100;
    }

    /** Not dissolved, and its time not over. */
    static boolean running(JSONObject room) {
        return room.optBoolean("open") && room.optLong("end_time") > System.currentTimeMillis();
    }

    static JSONObject liveRoom(Store s, long roomId) throws ApiError {
        JSONObject room = s.rooms.get(roomId);
        if (room == null || !room.optBoolean("open")) throw new ApiError(DISSOLVED, "黑店已解散");
        return room;
    }

    /** The running room the role created or joined, or null. */
    static JSONObject roomOf(Store s, long roleId) throws Exception {
        synchronized (s) {
            for (JSONObject room : s.rooms.values()) {
                JSONObject p = entry(room, 0, roleId);
                if (running(room) && p != null && (p.optInt("state") == CREATOR || p.optInt("state") == PARTNER)) return room;
            }
        }
        return null;
    }

    static List<JSONObject> newestFirst(Store s) {
        List<JSONObject> list = new ArrayList<>(s.rooms.values());
        java.util.Collections.reverse(list);
        return list;
    }

    /** A room as the lobby, the team records and the detail show it; "state" is the user's, when they take part. */
    static JSONObject row(JSONObject room, int uid) throws Exception {
        JSONObject out = new JSONObject().put("room_id", room.getLong("room_id")).put("room_name", room.optString("room_name"))
                .put("role_num", members(room).size()).put("hero_pos", room.optInt("hero_pos"))
                .put("min_fight_score", room.optInt("min_fight_score")).put("room_tag", room.optInt("room_tag"))
                .put("start_time", room.optLong("start_time")).put("end_time", room.optLong("end_time"))
                .put("room_icon", room.optString("room_icon"));
        JSONObject mine = entry(room, uid, 0);
        if (mine != null) out.put("state", mine.optInt("state"));
        return out;
    }

    /** A role in a room, with what its teammates think of it. */
    static JSONObject roleRow(Store s, JSONObject p) throws Exception {
        JSONObject role = s.role(p.optLong("role_id"));
        int games = 0, good = 0;
        JSONArray tags = new JSONArray();
        JSONArray named = s.seed.getJSONArray("lobby_eval_tags");
        int[] counts = new int[named.length()];
        for (JSONObject e : s.evaluations) {
            if (e.optLong("role_id") != p.optLong("role_id")) continue;
            games++;
            boolean bad = false;
            JSONArray given = e.getJSONArray("eval_tag");
            for (int i = 0; i < given.length(); i++) {
                int id = given.getJSONObject(i).optInt("id");
                for (int b : BAD_TAGS) bad |= b == id;
                for (int j = 0; j < named.length(); j++) if (named.getJSONObject(j).optInt("id") == id) counts[j]++;
            }
            if (!bad) good++;
        }
        for (int j = 0; j < named.length(); j++) {
            if (counts[j] > 0) tags.put(new JSONObject().put("id", named.getJSONObject(j).optInt("id")).put("name", named.getJSONObject(j).optString("name")).put("count", counts[j]));
        }
        return new JSONObject().put("uid", p.optInt("uid")).put("role_id", p.optLong("role_id")).put("hero_pos", p.optInt("hero_pos"))
                .put("role_name", role.optString("role_name")).put("fight_score", role.optInt("fight_score"))
                .put("role_icon", role.optString("role_icon")).put("auth_status", role.optInt("auth_status"))
                .put("eval_games", games).put("eval_score", games == 0 ? 0 : good * 100.0 / games).put("eval_tag", tags);
    }

    static JSONObject evaluation(Store s, long recordId, int reviewer, long roleId) {
        for (JSONObject e : s.evaluations) {
            if (e.optLong("record_id") == recordId && e.optInt("reviewer_uid") == reviewer && e.optLong("role_id") == roleId) return e;
        }
        return null;
    }

    /** One page (1-based "page", the first when absent) of PAGE_SIZE rows. */
    static JSONArray page(List<JSONObject> rows, JSONObject req) {
        int from = (Math.max(1, req.optInt("page", 1)) - 1) * PAGE_SIZE;
        return Store.array(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size())));
    }

    /** A card from the lobby assistant, in the user's chat with it. */
    static void card(Store s, BackendServer server, int uid, JSONObject card) throws Exception {
        server.im.message(s.lobbyAssistant(), uid, new JSONObject().put("content_type", 8).put("content", card.optString("title"))
                .put("ext_content", card.toString()).put("timestamp", System.currentTimeMillis()));
    }
}
