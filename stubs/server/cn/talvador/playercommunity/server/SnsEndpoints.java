// Stand-in back end's /whmp/ calls for statuses and topics, answered from Store.
package cn.talvador.playercommunity.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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
            return new JSONObject().put("list", list);
        });
        server.on("/whmp/topic.recommendList", req -> {
            JSONArray topics = s.seed.getJSONArray("topics");
            int size = req.optInt("page_size", 3);
            int from = (Math.max(1, req.optInt("page", 1)) - 1) * size;
            JSONArray list = new JSONArray();
            for (int i = from; i < topics.length() && list.length() < size; i++) list.put(topics.get(i));
            return new JSONObject().put("list", list);
        });
        server.on("/whmp/status.news", req -> {
            int uid = req.optInt("uid");
            List<Integer> authors = new ArrayList<>();
            authors.add(uid);
            for (JSONObject f : s.friends(uid)) authors.add(f.optInt("uid"));
            JSONArray list = new JSONArray();
            for (JSONObject status : s.statuses()) {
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

    static JSONObject topic(Store s, long id) throws Exception {
        JSONArray topics = s.seed.getJSONArray("topics");
        for (int i = 0; i < topics.length(); i++) {
            if (topics.getJSONObject(i).optLong("id") == id) return topics.getJSONObject(i);
        }
        return null;
    }
}
