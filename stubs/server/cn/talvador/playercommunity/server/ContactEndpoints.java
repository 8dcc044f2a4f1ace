// Stand-in back end's /whmp/ calls for contacts and profiles (relations, follows and fans, blacklist and reports,
// search, public accounts, the address-book upload), answered from Store; what concerns another user reaches them
// as IM notices.
package cn.talvador.playercommunity.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.talvador.playercommunity.server.BackendServer.ApiError;

class ContactEndpoints {
    static final int NOT_ALLOWED = 300001;
    static final int NOT_FOUND = 300002;
    /** IM notice types (ChatMessageHandler): a friend gone, a new friend, a new fan, recommended friends. */
    static final int FRIEND_GONE = 1, NEW_FRIEND = 2, NEW_FAN = 4, RECOMMEND = 9;

    static void registerAll(BackendServer server) {
        Store s = server.store;
        ImServer im = server.im;
        server.on("/whmp/relation.get", req ->
                new JSONObject().put("relation_val", s.relation(req.optInt("uid"), req.optInt("target_uid"))));
        server.on("/whmp/follow.follow", req -> {
            int uid = req.optInt("uid");
            int target = req.optInt("target_id");
            if (req.optInt("type", 1) == 2) {
                account(s, target);
                boolean added;
                synchronized (s) {
                    added = s.accountsFollowed(uid).add(target);
                }
                for (JSONObject row : accountContacts(s, uid)) {
                    if (added && row.optInt("uid") == target) im.notice(uid, NEW_FRIEND, row);
                }
                return new JSONObject();
            }
            JSONObject me = Endpoints.publicUser(s, uid);
            Endpoints.publicUser(s, target);
            if (uid == target) throw new ApiError(NOT_ALLOWED, "不能关注自己");
            if (s.isBlacklisted(target, uid)) throw new ApiError(NOT_ALLOWED, "对方已将你拉黑");
            if (!s.isFollowing(uid, target)) {
                s.follow(uid, target, true);
                im.notice(target, NEW_FAN, new JSONObject().put("uid", uid).put("nickname", me.optString("nickname"))
                        .put("avatar_url", me.optString("avatar_url")));
                if (s.isFollowing(target, uid)) {
                    im.notice(uid, NEW_FRIEND, contact(s.user(target)));
                    im.notice(target, NEW_FRIEND, contact(me));
                }
            }
            return new JSONObject().put("relation_val", s.relation(uid, target));
        });
        server.on("/whmp/follow.unfollow", req -> {
            int uid = req.optInt("uid");
            int target = req.optInt("target_id");
            if (req.optInt("type", 1) == 2) {
                synchronized (s) {
                    s.accountsFollowed(uid).remove(target);
                }
                return new JSONObject();
            }
            unfollow(s, im, uid, target);
            return new JSONObject();
        });
        server.on("/whmp/follow.myFollowList", req -> {
            List<JSONObject> list = new ArrayList<>();
            int uid = req.optInt("uid");
            for (JSONObject u : s.users.values()) {
                if (s.isFollowing(uid, u.optInt("uid"))) list.add(followRow(s, uid, u));
            }
            return new JSONObject().put("list", page(list, req));
        });
        server.on("/whmp/follow.myFansList", req -> {
            List<JSONObject> list = new ArrayList<>();
            int uid = req.optInt("uid");
            for (JSONObject u : s.users.values()) {
                if (s.isFollowing(u.optInt("uid"), uid)) list.add(followRow(s, uid, u));
            }
            return new JSONObject().put("list", page(list, req));
        });
        server.on("/whmp/blacklist.list", req -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (s) {
                Map<Integer, Long> black = s.blacklists.get(req.optInt("uid"));
                if (black != null) {
                    for (Map.Entry<Integer, Long> e : black.entrySet()) {
                        JSONObject u = s.user(e.getKey());
                        list.add(new JSONObject().put("uid", e.getKey()).put("nickname", u.optString("nickname"))
                                .put("avatar_url", u.optString("avatar_url")).put("create_time", e.getValue()));
                    }
                }
            }
            return new JSONObject().put("list", page(list, req));
        });
        BackendServer.Endpoint blacklist = req -> {
            int uid = req.optInt("uid");
            int target = req.optInt("target_uid");
            Endpoints.publicUser(s, target);
            if (uid == target) throw new ApiError(NOT_ALLOWED, "不能对自己操作");
            unfollow(s, im, uid, target);
            s.blacklist(uid, target, true);
            if (req.has("reason")) {
                synchronized (s) {
                    s.reports.add(new JSONObject().put("uid", uid).put("target_uid", target)
                            .put("reason", req.optString("reason")).put("create_time", System.currentTimeMillis()));
                }
            }
            return new JSONObject();
        };
        server.on("/whmp/blacklist.create", blacklist);
        server.on("/whmp/blacklist.createAndReport", blacklist);
        server.on("/whmp/blacklist.delete", req -> {
            s.blacklist(req.optInt("uid"), req.optInt("target_uid"), false);
            return new JSONObject();
        });
        server.on("/whmp/misc.search", req -> {
            String keyword = req.optString("keyword").trim();
            if (req.optInt("type", 1) == 2) {
                synchronized (s) {
                    for (JSONObject g : s.groupInfo.values()) {
                        if (g.optInt("type") == 2 && (keyword.equals(g.optString("group_id")) || keyword.equals(g.optString("group_name")))) {
                            return new JSONObject().put("biz_id", g.optInt("group_id")).put("biz_type", 3)
                                    .put("biz_name", g.optString("group_name"));
                        }
                    }
                }
                throw new ApiError(NOT_FOUND, "没有找到该群组");
            }
            synchronized (s) {
                for (JSONObject u : s.users.values()) {
                    if (keyword.equalsIgnoreCase(u.optString("yy_id")) || keyword.equals(u.optString("nickname"))) {
                        return new JSONObject().put("biz_id", u.optInt("uid")).put("biz_type", 1)
                                .put("biz_name", u.optString("nickname"));
                    }
                }
            }
            JSONArray accounts = s.seed.getJSONArray("public_accounts");
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject a = accounts.getJSONObject(i);
                if (keyword.equalsIgnoreCase(a.optString("yy_id")) || keyword.equals(a.optString("name"))) {
                    return new JSONObject().put("biz_id", a.optInt("id")).put("biz_type", 2).put("biz_name", a.optString("name"));
                }
            }
            throw new ApiError(NOT_FOUND, "没有找到该用户");
        });
        server.on("/whmp/pubAccount.detail", req -> {
            int uid = req.optInt("uid");
            int id = req.optInt("pa_id");
            JSONObject a = new JSONObject(account(s, id).toString());
            synchronized (s) {
                return a.put("followed", s.accountsFollowed(uid).contains(id) ? 1 : 0)
                        .put("msg_recv_setting", s.accountMsgSetting(uid, id));
            }
        });
        server.on("/whmp/pubAccount.msgRecvSetting", req -> {
            int id = account(s, req.optInt("pa_id")).optInt("id");
            synchronized (s) {
                s.accountSettings.put(req.optInt("uid") + "/" + id, req.optInt("msg_recv_setting"));
            }
            return new JSONObject();
        });
        server.on("/whmp/contact.upload", req -> {
            int uid = req.optInt("uid");
            JSONArray book = req.optJSONArray("list");
            JSONArray found = new JSONArray();
            synchronized (s) {
                for (int i = 0; book != null && i < book.length(); i++) {
                    JSONObject u = s.findUser(book.getJSONObject(i).optString("phone"), 2);
                    if (u != null && u.optInt("uid") != uid) {
                        found.put(contact(u).put("type", 1).put("followed", s.isFollowing(uid, u.optInt("uid")) ? 1 : 0));
                    }
                }
            }
            if (found.length() > 0) im.notice(uid, RECOMMEND, new JSONObject().put("list", found));
            return new JSONObject();
        });
    }

    /** A row of the contacts list (friend.list) for a user. */
    static JSONObject contact(JSONObject u) throws Exception {
        return new JSONObject().put("uid", u.optInt("uid")).put("yyid", u.optString("yy_id"))
                .put("nickname", u.optString("nickname")).put("avatar_url", u.optString("avatar_url"))
                .put("signature", u.optString("signature")).put("user_type", u.optInt("user_type", 1));
    }

    /** Public accounts uid follows, as rows of the contacts list. */
    static List<JSONObject> accountContacts(Store s, int uid) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int id : new ArrayList<>(s.accountsFollowed(uid))) {
            JSONObject a = account(s, id);
            list.add(new JSONObject().put("uid", id).put("nickname", a.optString("name")).put("avatar_url", a.optString("avatar_url"))
                    .put("signature", a.optString("summary")).put("user_type", 2));
        }
        return list;
    }

    static JSONObject account(Store s, int id) throws Exception {
        JSONArray accounts = s.seed.getJSONArray("public_accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).optInt("id") == id) return accounts.getJSONObject(i);
        }
        throw new ApiError(NOT_FOUND, "公众号不存在");
    }

    /** Ends uid's follow of target; friends that were are told they no longer are. */
    private static void unfollow(Store s, ImServer im, int uid, int target) throws Exception {
        boolean friends = s.relation(uid, target) == 5;
        s.follow(uid, target, false);
        if (friends) {
            im.notice(uid, FRIEND_GONE, new JSONObject().put("uid", target));
            im.notice(target, FRIEND_GONE, new JSONObject().put("uid", uid));
        }
    }

    private static JSONObject followRow(Store s, int uid, JSONObject u) throws Exception {
        int other = u.optInt("uid");
        return new JSONObject().put("uid", other).put("nickname", u.optString("nickname"))
                .put("avatar_url", u.optString("avatar_url")).put("signature", u.optString("signature"))
                .put("mutual_follow", s.isFollowing(uid, other) && s.isFollowing(other, uid) ? 1 : 0);
    }

    /** One page (1-based "page", "page_size") of a list. */
    static JSONArray page(List<JSONObject> list, JSONObject req) {
        int size = req.optInt("page_size", 40);
        int from = (Math.max(1, req.optInt("page", 1)) - 1) * size;
        return Store.array(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }
}
