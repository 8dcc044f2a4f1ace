// Stand-in back end's /whmp/ calls for statuses and topics, answered from Store.
package cn.talvador.playercommunity.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.talvador.playercommunity.server.BackendServer.ApiError;

class SnsEndpoints {
    static void registerAll(BackendServer server) {
        Store s = server.store;
        BackendServer.Endpoint post = req -> {
            JSONObject author = Endpoints.publicUser(s, req.optInt("uid"));
            JSONObject status = new JSONObject(req.toString())
                    .put("status_type", req.has("share_link_url") ? 2 : 1)
                    .put("nickname", author.optString("nickname")).put("avatar_url", author.optString("avatar_url"))
                    .put("user_level", author.optInt("user_level")).put("create_time", System.currentTimeMillis())
                    .put("favor", new JSONArray()).put("comment", new JSONArray()).put("comment_count", 0);
            Object photos = req.opt("photo_urls");
            if (photos instanceof String) {
                JSONArray urls = new JSONArray();
                for (String url : ((String) photos).split(",")) if (url.length() > 0) urls.put(url);
                status.put("photo_urls", urls);
            }
            JSONObject topic = topic(s, req.optLong("topic_id", -1));
            if (topic != null) status.put("topic", new JSONObject().put("id", topic.optLong("id")).put("name", topic.optString("name")));
            JSONObject label = DotaEndpoints.label(s, req.optLong("topic_id", -1));
            if (label != null) status.put("labels", new JSONArray().put(label));
            return new JSONObject().put("status_id", s.addStatus(status));
        };
        server.on("/whmp/status.post", post);
        server.on("/whmp/status.postShareLink", post);
        server.on("/whmp/recommend.hotTopic", req -> {
            long end = req.optLong("end_time", -1);
            JSONArray list = new JSONArray();
            for (JSONObject status : s.statuses()) {
                if (end > 0 && status.optLong("create_time") >= end) continue;
                if (list.length() == 20) break;
                list.put(new JSONObject().put("type", 1).put("obj", status).put("location", status.opt("location")));
            }
            // The first page also recommends the formal groups that the user isn't in, newest first, after its first
            // status if more follow, so that a status stays last (the next page's end_time is the last item's create_time).
            if (end > 0 || list.length() == 0) return new JSONObject().put("list", list);
            JSONArray first = new JSONArray();
            if (list.length() > 1) first.put(list.remove(0));
            synchronized (s) {
                List<JSONObject> groups = new ArrayList<>(s.groupInfo.values());
                Collections.reverse(groups);
                for (JSONObject g : groups) {
                    if (g.optInt("type") != 2 || s.groupMembers(g.optInt("group_id")).contains(req.optInt("uid"))) continue;
                    first.put(new JSONObject().put("type", 2).put("obj", new JSONObject().put("id", g.optInt("group_id"))
                            .put("name", g.optString("group_name")).put("avatar_url", g.optString("logo_url")).put("summary", g.optString("summary"))));
                }
            }
            for (int i = 0; i < list.length(); i++) first.put(list.get(i));
            return new JSONObject().put("list", first);
        });
        server.on("/whmp/topic.recommendList", req -> {
            JSONArray topics = s.seed.getJSONArray("topics");
            int size = req.optInt("page_size", 3);
            int from = (Math.max(1, req.optInt("page", 1)) - 1) * size;
            JSONArray list = new JSONArray();
            for (int i = from; i < topics.length() && list.length() < size; i++) list.put(topics.get(i));
            return new JSONObject().put("list", list);
        });
        server.on("/whmp/status.get", req -> {
            synchronized (s) {
                return new JSONObject(standing(s, req.optLong("status_id")).toString());
            }
        });
        server.on("/whmp/status.myPosts", req -> {
            long max = req.optLong("max_status_id", Long.MAX_VALUE);
            JSONArray list = new JSONArray();
            for (JSONObject status : s.statuses()) {
                if (list.length() == req.optInt("size", 20)) break;
                if (status.optInt("uid") == req.optInt("uid") && status.optLong("status_id") < max) list.put(status);
            }
            return new JSONObject().put("list", list);
        });
        server.on("/whmp/status.delete", req -> {
            synchronized (s) {
                JSONObject status = standing(s, req.optLong("status_id"));
                if (status.optInt("uid") != req.optInt("uid")) throw new ApiError(NOT_YOURS, "不能删除别人的动态");
                tell(s, status, 5, new JSONObject(), -1, -1);
                s.removeStatus(status.optLong("status_id"));
                return new JSONObject();
            }
        });
        server.on("/whmp/comment.post", req -> {
            synchronized (s) {
                JSONObject status = standing(s, req.optLong("obj_id"));
                JSONObject author = Endpoints.publicUser(s, req.optInt("uid"));
                JSONObject comment = new JSONObject().put("id", s.nextId()).put("author_id", author.optInt("uid"))
                        .put("author_nickname", author.optString("nickname")).put("content", req.optString("content"))
                        .put("parent_id", req.optLong("parent_id")).put("create_time", System.currentTimeMillis());
                JSONObject parent = find(status.getJSONArray("comment"), req.optLong("parent_id"));
                if (parent != null) comment.put("parent_author_id", parent.optInt("author_id")).put("parent_author_nickname", parent.optString("author_nickname"));
                status.getJSONArray("comment").put(comment);
                status.put("comment_count", status.getJSONArray("comment").length());
                tell(s, status, 1, new JSONObject().put("comment_id", comment.getLong("id")).put("comment_author_id", author.optInt("uid"))
                        .put("comment_parent_author_id", comment.optInt("parent_author_id")).put("comment_content", comment.optString("content"))
                        .put("comment_create_time", comment.getLong("create_time")), author.optInt("uid"), comment.optInt("parent_author_id", -1));
                return new JSONObject().put("comment_id", comment.getLong("id"));
            }
        });
        server.on("/whmp/comment.delete", req -> {
            synchronized (s) {
                JSONObject status = standing(s, req.optLong("obj_id"));
                JSONArray comments = status.getJSONArray("comment");
                JSONObject comment = find(comments, req.optLong("comment_id"));
                if (comment == null) throw new ApiError(NO_SUCH_COMMENT, "评论不存在");
                if (comment.optInt("author_id") != req.optInt("uid") && status.optInt("uid") != req.optInt("uid")) throw new ApiError(NOT_YOURS, "不能删除别人的评论");
                for (int i = 0; i < comments.length(); i++) if (comments.getJSONObject(i) == comment) comments.remove(i);
                status.put("comment_count", comments.length());
                tell(s, status, 3, new JSONObject().put("comment_id", comment.getLong("id")).put("comment_author_id", comment.optInt("author_id")), -1, -1);
                return new JSONObject();
            }
        });
        server.on("/whmp/favor.up", req -> {
            synchronized (s) {
                JSONObject status = standing(s, req.optLong("obj_id"));
                JSONObject favor = mine(status, req.optInt("uid"));
                if (favor != null) return new JSONObject().put("favor_id", favor.getLong("id"));
                JSONObject author = Endpoints.publicUser(s, req.optInt("uid"));
                favor = new JSONObject().put("id", s.nextId()).put("author_id", author.optInt("uid")).put("author_nickname", author.optString("nickname"))
                        .put("create_time", System.currentTimeMillis());
                status.getJSONArray("favor").put(favor);
                tell(s, status, 2, new JSONObject().put("favor_id", favor.getLong("id")).put("favor_author_id", author.optInt("uid"))
                        .put("favor_create_time", favor.getLong("create_time")), author.optInt("uid"), -1);
                return new JSONObject().put("favor_id", favor.getLong("id"));
            }
        });
        server.on("/whmp/favor.undo", req -> {
            synchronized (s) {
                JSONObject status = standing(s, req.optLong("obj_id"));
                JSONObject favor = mine(status, req.optInt("uid"));
                if (favor == null) return new JSONObject();
                JSONArray favors = status.getJSONArray("favor");
                for (int i = 0; i < favors.length(); i++) if (favors.getJSONObject(i) == favor) favors.remove(i);
                tell(s, status, 4, new JSONObject().put("favor_id", favor.getLong("id")).put("favor_author_id", favor.optInt("author_id")), -1, -1);
                return new JSONObject();
            }
        });
        server.on("/whmp/topic.list", req -> {
            JSONArray topics = s.seed.getJSONArray("topics");
            int size = req.optInt("page_size", 40);
            JSONArray list = new JSONArray();
            for (int i = (Math.max(1, req.optInt("page", 1)) - 1) * size; i < topics.length() && list.length() < size; i++) {
                list.put(withUsers(s, topics.getJSONObject(i)));
            }
            return new JSONObject().put("list", list);
        });
        server.on("/whmp/topic.get", req -> {
            JSONObject topic = topic(s, req.optLong("id"));
            if (topic == null) throw new ApiError(NO_SUCH_TOPIC, "话题不存在");
            return withUsers(s, topic);
        });
        server.on("/whmp/topic.statusList", req -> {
            List<JSONObject> all = inTopic(s, req.optLong("topic_id"));
            int size = req.optInt("page_size", 40);
            JSONArray list = new JSONArray();
            for (int i = (Math.max(1, req.optInt("page", 1)) - 1) * size; i < all.size() && list.length() < size; i++) list.put(all.get(i));
            return new JSONObject().put("list", list);
        });
        server.on("/whmp/status.news", req -> {
            int uid = req.optInt("uid");
            List<Integer> authors = new ArrayList<>();
            authors.add(uid);
            for (JSONObject f : s.friends(uid)) authors.add(f.optInt("uid"));
            JSONArray list = new JSONArray();
            for (JSONObject status : s.statuses()) {
                status.remove("favor");
                status.remove("comment");
                if (status.optLong("status_id") > req.optLong("last_status_id") && authors.contains(status.optInt("uid"))) list.put(status);
            }
            return new JSONObject().put("list", list);
        });
        server.on("/whmp/status.updates", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject u : s.updatesFor(req.optInt("uid"))) {
                if (u.optLong("update_id") > req.optLong("last_update_id")) list.put(u);
            }
            return new JSONObject().put("list", list);
        });
    }

    static final int DELETED = 24000003;
    static final int NOT_YOURS = 24000004;
    static final int NO_SUCH_COMMENT = 24000005;
    static final int NO_SUCH_TOPIC = 24000006;

    static JSONObject standing(Store s, long id) throws Exception {
        JSONObject status = s.status(id);
        if (status == null) throw new ApiError(DELETED, "此动态已删除");
        if (!status.has("favor")) status.put("favor", new JSONArray());
        if (!status.has("comment")) status.put("comment", new JSONArray());
        return status;
    }

    static JSONObject find(JSONArray items, long id) throws Exception {
        for (int i = 0; i < items.length(); i++) if (items.getJSONObject(i).optLong("id") == id) return items.getJSONObject(i);
        return null;
    }

    static JSONObject mine(JSONObject status, int uid) throws Exception {
        JSONArray favors = status.getJSONArray("favor");
        for (int i = 0; i < favors.length(); i++) if (favors.getJSONObject(i).optInt("author_id") == uid) return favors.getJSONObject(i);
        return null;
    }

    /**
     * An update of one status to those who see it in their friends' feed (its author and the author's friends); the
     * status author and the author replied to are notified, unless they did it themselves.
     */
    static void tell(Store s, JSONObject status, int type, JSONObject fields, int actor, int repliedTo) throws Exception {
        int author = status.optInt("uid");
        JSONArray photos = status.optJSONArray("photo_urls");
        JSONObject extra = photos != null && photos.length() > 0 ? new JSONObject().put("photo_url", photos.getString(0))
                : new JSONObject().put("text", status.optString("text"));
        List<Integer> audience = new ArrayList<>();
        audience.add(author);
        for (JSONObject f : s.friends(author)) audience.add(f.optInt("uid"));
        for (int uid : audience) {
            boolean notify = actor > 0 && uid != actor && (uid == author || uid == repliedTo);
            s.addUpdate(uid, new JSONObject(fields.toString()).put("update_type", type).put("status_id", status.optLong("status_id"))
                    .put("status_author_id", author).put("is_notify", notify).put("status_extra_content", extra));
        }
    }

    static List<JSONObject> inTopic(Store s, long topicId) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject status : s.statuses()) {
            JSONObject topic = status.optJSONObject("topic");
            if (topic != null && topic.optLong("id") == topicId) list.add(status);
        }
        return list;
    }

    /** A topic with user_count: how many users posted in it. */
    static JSONObject withUsers(Store s, JSONObject topic) throws Exception {
        java.util.Set<Integer> users = new java.util.HashSet<>();
        for (JSONObject status : inTopic(s, topic.optLong("id"))) users.add(status.optInt("uid"));
        return new JSONObject(topic.toString()).put("user_count", users.size());
    }

    static JSONObject topic(Store s, long id) throws Exception {
        JSONArray topics = s.seed.getJSONArray("topics");
        for (int i = 0; i < topics.length(); i++) {
            if (topics.getJSONObject(i).optLong("id") == id) return topics.getJSONObject(i);
        }
        return null;
    }
}
