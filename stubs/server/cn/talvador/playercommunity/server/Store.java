// Stand-in back end's in-memory state, filled by the app's own calls, plus reference data from seed.json.
package cn.talvador.playercommunity.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public class Store {
    /** Users by uid; each holds the fields user.info answers, plus "pwd" (the hash the app sends). */
    public final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    /** Who follows whom: uid -> uids followed. Mutual follows are friends. */
    public final Map<Integer, Set<Integer>> follows = new LinkedHashMap<>();
    /** Last SMS code sent to each phone number. */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** Coins and check-ins: uid -> {coin_total, checkin_days, last_checkin (yyyyMMdd)}. */
    public final Map<Integer, JSONObject> economy = new LinkedHashMap<>();
    /** Group members by group id. */
    public final Map<Integer, List<Integer>> groups = new LinkedHashMap<>();
    /** Statuses, oldest first, and the comment/like updates each user is told of. */
    private final List<JSONObject> statuses = new ArrayList<>();
    private final Map<Integer, List<JSONObject>> updates = new LinkedHashMap<>();
    /** Chats that are not plain ones: "<msg_type>_<biz_id>" -> their ext info (ext_msg_type, room_id, ...), set by the areas making them. */
    public final Map<String, JSONObject> chatExt = new LinkedHashMap<>();
    private long nextId = 1;
    /** Feedback the users sent (misc.feedback: user_id, feedback, pictures), oldest first. */
    public final List<JSONObject> feedback = java.util.Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Data posted for sharing (share.postData: uid, type, content), oldest first; the n-th is served at /share/n. */
    public final List<JSONObject> shares = java.util.Collections.synchronizedList(new ArrayList<JSONObject>());
    public final JSONObject seed;
    private final Random random = new Random();
    private int nextUid = 10001;

    Store() {
        seed = readSeed();
    }

    private static JSONObject readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    public synchronized JSONObject addUser(JSONObject fields) throws Exception {
        int uid = nextUid++;
        JSONObject user = new JSONObject(fields.toString()).put("uid", uid);
        if (!user.has("user_level")) user.put("user_level", 1);
        if (!user.has("friend_permission")) user.put("friend_permission", 2);
        if (!user.has("user_type")) user.put("user_type", 1);
        if (!user.has("setting_recvmsg_notify")) user.put("setting_recvmsg_notify", 0x17); // the app's own default
        users.put(uid, user);
        if (coach(uid) != null) user.put("user_type", 3);
        return user;
    }

    public synchronized JSONObject user(int uid) {
        return users.get(uid);
    }

    /** A user found by 游易号 (case-insensitive) or phone number. */
    public synchronized JSONObject findUser(String loginId, int loginType) {
        for (JSONObject u : users.values()) {
            if (loginType == 2 ? loginId.equals(u.optString("phone_no"))
                    : loginId.equalsIgnoreCase(u.optString("yy_id"))) return u;
        }
        return null;
    }

    public synchronized String newSmsCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        return code;
    }

    public synchronized void follow(int uid, int target, boolean on) {
        Set<Integer> set = follows.get(uid);
        if (set == null) follows.put(uid, set = new TreeSet<>());
        if (on) set.add(target); else set.remove(target);
    }

    public synchronized boolean isFollowing(int uid, int target) {
        Set<Integer> set = follows.get(uid);
        return set != null && set.contains(target);
    }

    public synchronized List<JSONObject> friends(int uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : users.values()) {
            int other = u.optInt("uid");
            if (other != uid && isFollowing(uid, other) && isFollowing(other, uid)) list.add(u);
        }
        return list;
    }

    public synchronized long addStatus(JSONObject status) throws Exception {
        long id = nextId++;
        statuses.add(status.put("status_id", id));
        return id;
    }

    /** Copies, newest first. */
    public synchronized List<JSONObject> statuses() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject status : statuses) list.add(0, new JSONObject(status.toString()));
        return list;
    }

    /** A status still standing, or null. */
    public synchronized JSONObject status(long id) {
        for (JSONObject status : statuses) if (status.optLong("status_id") == id) return status;
        return null;
    }

    public synchronized void removeStatus(long id) {
        statuses.remove(status(id));
    }

    /** Ids for comments, favors and updates, from the one counter the statuses use. */
    public synchronized long nextId() {
        return nextId++;
    }

    /** Tells a user of a change to a status; the update gets its update_id. */
    public synchronized void addUpdate(int uid, JSONObject update) throws Exception {
        List<JSONObject> list = updates.get(uid);
        if (list == null) updates.put(uid, list = new ArrayList<>());
        list.add(new JSONObject(update.toString()).put("update_id", nextId++));
    }

    public synchronized List<JSONObject> updatesFor(int uid) {
        List<JSONObject> list = updates.get(uid);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<>(list);
    }

    public synchronized List<Integer> groupMembers(int groupId) {
        List<Integer> members = groups.get(groupId);
        return members == null ? new ArrayList<Integer>() : new ArrayList<>(members);
    }

    public synchronized JSONObject economy(int uid) throws Exception {
        JSONObject e = economy.get(uid);
        if (e == null) economy.put(uid, e = new JSONObject().put("coin_total", 0).put("checkin_days", 0).put("last_checkin", ""));
        return e;
    }

    /** Bound game roles (gameRole.*), in binding order; "id" is the binding's id, "role_id" the role's. */
    public final List<JSONObject> roles = new ArrayList<>();
    private long nextRoleId = 1;
    /** Ids of photo-wall photos (user.updateInfo's pic_info_list), given out when album.picList first lists them. */
    long nextPhotoId = 1;

    public synchronized JSONObject addRole(JSONObject role) throws Exception {
        long id = nextRoleId++;
        roles.add(role.put("id", id).put("role_id", 900000 + id));
        return role;
    }

    public synchronized List<JSONObject> rolesOf(int uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : roles) if (r.optInt("uid") == uid) list.add(r);
        return list;
    }

    /** A game of seed.json with its "regions" of server parts, or null. */
    public JSONObject game(int gameId) throws Exception {
        JSONArray games = seed.getJSONArray("games");
        for (int i = 0; i < games.length(); i++) if (games.getJSONObject(i).optInt("game_id") == gameId) return games.getJSONObject(i);
        return null;
    }

    /** Dota legends: saved expedition squads by role_id ({hero_id, is_mercenary} each), arena entries (seeded, tests add), gift stock by storage_id, gifts received ({id, uid, storage_id, code}). */
    public final Map<Long, JSONArray> dotaSquads = new LinkedHashMap<>();
    public final List<JSONObject> dotaArena = new ArrayList<>();
    public final Map<Long, Integer> giftRemain = new LinkedHashMap<>();
    public final List<JSONObject> userGifts = new ArrayList<>();
    /** The user of the device's session (its last login or registration, 0 after a logoff): a call whose body names no user comes from it. */
    public volatile int sessionUid;
    // Coaching: coaches are the users named in seed.json "coaches"; coupons by owner; orders, oldest first.
    /** Coupons by owner uid: {id, type, name, summary, price (fen), start_time, end_time, used, order_id (the paid order that used it)}. */
    public final Map<Integer, List<JSONObject>> coupons = new LinkedHashMap<>();
    /** Coaches taking orders (coach.order action 1), by uid. */
    public final Set<Integer> coachesAtWork = new TreeSet<>();
    /** Orders: {order_id, coach_uid, student_uid, role_id, num, fee, coupon_ids, money_to_pay, out_trade_no, status, start_time, end_time}. */
    public final List<JSONObject> coachOrders = new ArrayList<>();

    /** The seed.json entry of a coach (by 游易号), or null when the user is no coach. */
    public synchronized JSONObject coach(int uid) {
        JSONObject user = users.get(uid);
        JSONArray coaches = seed.optJSONArray("coaches");
        for (int i = 0; user != null && coaches != null && i < coaches.length(); i++) {
            if (coaches.optJSONObject(i).optString("yy_id").equalsIgnoreCase(user.optString("yy_id"))) return coaches.optJSONObject(i);
        }
        return null;
    }

    /** Gives the user a coupon of the seed.json kind (index in "coupon_kinds"), valid from now for its days. */
    public synchronized JSONObject giveCoupon(int uid, int kind) throws Exception {
        JSONObject k = seed.getJSONArray("coupon_kinds").getJSONObject(kind);
        long now = System.currentTimeMillis();
        JSONObject c = new JSONObject(k.toString()).put("id", nextId++).put("start_time", now)
                .put("end_time", now + k.optLong("days") * 86400000L).put("used", false);
        c.remove("days");
        List<JSONObject> list = coupons.get(uid);
        if (list == null) coupons.put(uid, list = new ArrayList<>());
        list.add(c);
        return c;
    }

    public synchronized List<JSONObject> couponsOf(int uid) {
        List<JSONObject> list = coupons.get(uid);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<>(list);
    }

    // Contacts, profiles and groups: blacklists, reports, public accounts, group details and requests.

    /** Who blacklisted whom: uid -> (uid -> when, ms), in the order added. */
    public final Map<Integer, Map<Integer, Long>> blacklists = new LinkedHashMap<>();
    /** Reports sent with a blacklisting: {uid, target_uid, reason, create_time}. */
    public final List<JSONObject> reports = new ArrayList<>();
    /** Public accounts (seed.json) each user follows, and each user's message setting per account ("uid/pa_id" -> 0 or 1, accountMsgSetting). */
    public final Map<Integer, Set<Integer>> accountFollows = new LinkedHashMap<>();
    public final Map<String, Integer> accountSettings = new LinkedHashMap<>();
    /**
     * Group details by id; the members, owner first, stay in groups. Fields: group_id, group_name, type (1 a chat of
     * several friends, 2 a formal group), logo_url, summary, location_desc, longitude, latitude, category_name,
     * admins [uid], nicknames {uid: name}, settings {uid: 0 or 1} (groupMsgSetting), pics [{id, url}], applicants {uid: reason}, banned {uid: 1}
     * (removed members whose requests are no longer taken).
     */
    public final Map<Integer, JSONObject> groupInfo = new LinkedHashMap<>();
    /** Requests to create a formal group by id: the fields sent, uid, request_id, audit_status (0 waiting, 1 passed, 2 refused), remark. */
    public final Map<Long, JSONObject> groupRequests = new LinkedHashMap<>();
    private int nextGroupId = 200001;

    public synchronized boolean isBlacklisted(int uid, int target) {
        Map<Integer, Long> list = blacklists.get(uid);
        return list != null && list.containsKey(target);
    }

    /** Blacklisting ends the follows both ways. */
    public synchronized void blacklist(int uid, int target, boolean on) {
        Map<Integer, Long> list = blacklists.get(uid);
        if (list == null) blacklists.put(uid, list = new LinkedHashMap<>());
        if (on) {
            list.put(target, System.currentTimeMillis());
            follow(uid, target, false);
            follow(target, uid, false);
        } else {
            list.remove(target);
        }
    }

    /** relation_val of target as uid sees them: 4 blacklisted by uid, 5 following each other, 2 uid follows, 3 target follows, 1 none. */
    public synchronized int relation(int uid, int target) {
        if (isBlacklisted(uid, target)) return 4;
        boolean mine = isFollowing(uid, target);
        boolean theirs = isFollowing(target, uid);
        return mine && theirs ? 5 : mine ? 2 : theirs ? 3 : 1;
    }

    /** uid's message setting for a group: 0 takes its messages (the default), 1 does not disturb (ConversationMessage). */
    public synchronized int groupMsgSetting(JSONObject g, int uid) throws Exception {
        return g.getJSONObject("settings").optInt(String.valueOf(uid), 0);
    }

    /** uid's message setting for a public account, as for a group. */
    public synchronized int accountMsgSetting(int uid, int paId) {
        Integer setting = accountSettings.get(uid + "/" + paId);
        return setting == null ? 0 : setting;
    }

    /** How many users follow uid (a profile's 粉丝). */
    public synchronized int fansCount(int uid) {
        int n = 0;
        for (Set<Integer> followed : follows.values()) if (followed.contains(uid)) n++;
        return n;
    }

    public synchronized Set<Integer> accountsFollowed(int uid) {
        Set<Integer> set = accountFollows.get(uid);
        if (set == null) accountFollows.put(uid, set = new TreeSet<>());
        return set;
    }

    /** A new group whose first member owns it; a formal group's chat says so (ext_msg_type 2, misc.extChatInfo). */
    public synchronized JSONObject addGroup(int type, List<Integer> members, JSONObject fields) throws Exception {
        int id = nextGroupId++;
        JSONObject g = new JSONObject(fields.toString()).put("group_id", id).put("type", type)
                .put("admins", new JSONArray()).put("nicknames", new JSONObject()).put("settings", new JSONObject())
                .put("pics", new JSONArray()).put("applicants", new JSONObject());
        groupInfo.put(id, g);
        groups.put(id, new ArrayList<>(members));
        if (type == 2) chatExt.put("1_" + id, new JSONObject().put("ext_msg_type", 2));
        return g;
    }

    public synchronized JSONObject addGroupRequest(JSONObject fields) throws Exception {
        long id = nextId++;
        JSONObject r = new JSONObject(fields.toString()).put("request_id", id).put("audit_status", 0).put("remark", "");
        groupRequests.put(id, r);
        return r;
    }

    /** Plays the operator who reviews a request to create a group: a passed request becomes a formal group of its requester. */
    public synchronized JSONObject reviewGroupRequest(long requestId, boolean pass, String remark) throws Exception {
        JSONObject r = groupRequests.get(requestId);
        r.put("audit_status", pass ? 1 : 2).put("remark", remark);
        if (!pass) return null;
        List<Integer> owner = new ArrayList<>();
        owner.add(r.getInt("uid"));
        return addGroup(2, owner, new JSONObject().put("group_name", r.optString("group_name"))
                .put("logo_url", r.optString("group_logo_url")).put("summary", r.optString("group_summary"))
                .put("location_desc", r.optString("location_desc")).put("longitude", r.optDouble("longitude", 0))
                .put("latitude", r.optDouble("latitude", 0)).put("category_name", ""));
    }

    public static JSONArray array(List<JSONObject> list) {
        JSONArray a = new JSONArray();
        for (JSONObject o : list) a.put(o);
        return a;
    }

    /** Game lobby rooms by id: room.create's fields, "uid" (creator), "group_id" (the room's group chat), "open" (false
     *  once dissolved), "record_id" once its match was fetched, "people" {uid, role_id, hero_pos, state}. */
    public final Map<Long, JSONObject> rooms = new LinkedHashMap<>();
    /** Teammate evaluations {record_id, reviewer_uid, uid, role_id, eval_tag}; role auth attempts {id, role_id, icon}. */
    public final List<JSONObject> evaluations = new ArrayList<>();
    public final List<JSONObject> authAttempts = new ArrayList<>();
    private long nextRoomId = 1;
    private int lobbyAssistant;

    public synchronized JSONObject addRoom(JSONObject room) throws Exception {
        long id = nextRoomId++;
        rooms.put(id, room.put("room_id", id).put("group_id", 700000 + id));
        groups.put(700000 + (int) id, new ArrayList<>(java.util.Collections.singletonList(room.getInt("uid"))));
        chatExt.put("1_" + (700000 + id), new JSONObject().put("ext_msg_type", 3).put("room_id", id));
        return room;
    }

    public synchronized JSONObject role(long roleId) {
        for (JSONObject r : roles) if (r.optLong("role_id") == roleId) return r;
        return null;
    }

    /** The uid of the game lobby assistant, the user who sends the lobby's cards. */
    public synchronized int lobbyAssistant() throws Exception {
        if (lobbyAssistant == 0) lobbyAssistant = addUser(new JSONObject().put("nickname", "开黑助手").put("user_type", 2)).getInt("uid");
        return lobbyAssistant;
    }
}
