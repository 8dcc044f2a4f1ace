// Stand-in for the H5 web host (pages under web/, their wh:// links answered by the app's bridge) and for the feedback and share-data calls.
package cn.talvador.playercommunity.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.talvador.playercommunity.server.BackendServer.ApiError;

class WebEndpoints {
    static final int EMPTY_FEEDBACK = 200020;
    private static final Pattern USER = Pattern.compile("\\{(uid|role):(\\w+)\\}");

    static void registerAll(BackendServer server) {
        Store s = server.store;
        try {
            JSONArray users = s.seed.optJSONArray("web_users");
            for (int i = 0; users != null && i < users.length(); i++) {
                JSONObject seed = users.getJSONObject(i);
                if (s.findUser(seed.getString("yy_id"), 1) != null) continue;
                JSONObject user = s.addUser(new JSONObject(seed.toString()).put("roles", (Object) null));
                JSONArray roles = seed.optJSONArray("roles");
                for (int r = 0; roles != null && r < roles.length(); r++) {
                    server.call("/whmp/gameRole.bind", new JSONObject(roles.getJSONObject(r).toString()).put("uid", user.getInt("uid")));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.on("/whmp/misc.feedback", req -> {
            Endpoints.publicUser(s, req.optInt("user_id"));
            if (req.optString("feedback").trim().length() == 0) throw new ApiError(EMPTY_FEEDBACK, "反馈内容为空");
            s.feedback.add(req);
            return new JSONObject();
        });
        server.on("/whmp/share.postData", req -> {
            Endpoints.publicUser(s, req.optInt("uid"));
            String path;
            synchronized (s.shares) {
                s.shares.add(req);
                path = "/share/" + s.shares.size();
            }
            server.files.put(path, req.optString("content").getBytes(StandardCharsets.UTF_8));
            return new JSONObject().put("share_url", "http://127.0.0.1:" + BackendServer.HTTP_PORT + path);
        });
    }

    /**
     * A page of web/ at this path, or null. In HTML, {host} becomes the host the page was asked from, {uid:X} the uid
     * of the user whose 游易号 is X, and {role:X} that user's first bound game role.
     */
    static byte[] page(Store s, String path, String host) throws Exception {
        if (path.contains("..")) return null;
        InputStream in = WebEndpoints.class.getResourceAsStream("web" + path);
        if (in == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        } finally {
            in.close();
        }
        if (!path.endsWith(".html")) return out.toByteArray();
        String html = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{host}", host);
        Matcher m = USER.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            JSONObject user = s.findUser(m.group(2), 1);
            List<JSONObject> roles = user == null ? null : s.rolesOf(user.getInt("uid"));
            long id = user == null ? 0 : m.group(1).equals("uid") ? user.getInt("uid") : roles.isEmpty() ? 0 : roles.get(0).optLong("role_id");
            m.appendReplacement(sb, String.valueOf(id));
        }
        m.appendTail(sb);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }
}
