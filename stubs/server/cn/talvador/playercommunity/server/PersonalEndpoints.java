// Stand-in back end's /whmp/ calls for the personal tab: the photo wall, my gift bags, the app's upgrade, games and their server parts, game role binding.
package cn.talvador.playercommunity.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.talvador.playercommunity.server.BackendServer.ApiError;

class PersonalEndpoints {
    static final int NO_SUCH_GAME = 300001;
    static final int ROLE_BOUND = 300002;
    static final int NO_SUCH_ROLE = 300003;

    static void registerAll(BackendServer server) {
        Store s = server.store;
        server.on("/whmp/album.picList", req -> {
            if (req.optInt("biz_type", 1) == 2) return GroupEndpoints.album(s, req);
            JSONObject user = Endpoints.publicUser(s, req.optInt("biz_id"));
            synchronized (s) {
                JSONArray photos = s.user(user.getInt("uid")).optJSONArray("pic_info_list");
                if (photos == null) {
                    photos = new JSONArray();
                    if (user.optString("avatar_url").length() > 0) photos.put(new JSONObject().put("id", 0).put("url", user.optString("avatar_url")));
                    s.user(user.getInt("uid")).put("pic_info_list", photos);
                }
                for (int i = 0; i < photos.length(); i++) {
                    if (photos.getJSONObject(i).optLong("id") == 0) photos.getJSONObject(i).put("id", s.nextPhotoId++);
                }
                return new JSONObject().put("list", photos);
            }
        });
        server.on("/whmp/gift.userGiftList", req -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (s) {
                for (JSONObject g : s.userGifts) {
                    if (g.optInt("uid") != req.optInt("uid")) continue;
                    list.add(0, new JSONObject().put("storage_id", g.optLong("storage_id")).put("name", g.optString("name"))
                            .put("price", g.optDouble("price")).put("game", DotaEndpoints.game(s.seed, g.optInt("game_id")))
                            .put("user_gift_list", new JSONArray().put(new JSONObject().put("id", g.optLong("id")).put("code", g.optString("code")))));
                }
            }
            return DotaEndpoints.page(list, req, 10);
        });
        server.on("/whmp/gift.use", req -> {
            synchronized (s) {
                for (JSONObject g : s.userGifts) {
                    if (g.optInt("uid") != req.optInt("uid") || g.optLong("id") != req.optLong("id")) continue;
                    if (g.optString("code").isEmpty()) g.put("code", DotaEndpoints.code());
                    return new JSONObject().put("code", g.getString("code"));
                }
            }
            throw new ApiError(DotaEndpoints.NO_SUCH_GIFT, "礼包不存在");
        });
        JSONObject release = s.seed.optJSONObject("app_release");
        byte[] releasePackage = release.optString("package").getBytes(StandardCharsets.UTF_8);
        server.files.put(release.optString("path"), releasePackage);
        server.on("/whmp/app.checkUpgrade", req -> {
            boolean newer = compareVersions(release.optString("version_name"), req.optString("version_name")) > 0;
            JSONObject out = new JSONObject().put("need_upgrade", newer);
            if (newer) {
                out.put("new_version_name", release.optString("version_name")).put("upgrade_info", release.optString("upgrade_info"))
                        .put("package_size", releasePackage.length).put("download_url", "http://127.0.0.1:" + BackendServer.HTTP_PORT + release.optString("path"));
            }
            return out;
        });
        server.on("/whmp/game.list", req -> {
            JSONArray list = new JSONArray();
            JSONArray games = s.seed.getJSONArray("games");
            for (int i = 0; i < games.length(); i++) {
                JSONObject game = new JSONObject(games.getJSONObject(i).toString());
                game.remove("regions");
                list.put(game);
            }
            return new JSONObject().put("list", list);
        });
        server.on("/whmp/gameServerPart.list", req -> {
            JSONObject game = s.game(req.optInt("game_id"));
            if (game == null) throw new ApiError(NO_SUCH_GAME, "游戏不存在");
            return new JSONObject().put("list", game.getJSONArray("regions"));
        });
        server.on("/whmp/gameRole.myRoleList", req -> new JSONObject().put("list", Store.array(s.rolesOf(req.optInt("uid")))));
        server.on("/whmp/gameRole.bind", req -> {
            JSONObject game = s.game(req.optInt("game_id"));
            JSONObject part = game == null ? null : serverPart(game, req.optInt("server_part_id"));
            if (part == null) throw new ApiError(NO_SUCH_GAME, "大区不存在");
            String name = req.optString("role_name");
            synchronized (s) {
                for (JSONObject r : s.roles) {
                    if (r.optInt("server_part_id") == part.optInt("server_part_id") && r.optString("role_name").equals(name)) {
                        throw new ApiError(ROLE_BOUND, "该角色已被绑定");
                    }
                }
                JSONObject role = s.addRole(new JSONObject().put("uid", req.optInt("uid")).put("game_id", game.optInt("game_id"))
                        .put("game_logo_url", game.optString("game_logo_url")).put("role_name", name).put("role_icon", "")
                        .put("server_part_id", part.optInt("server_part_id")).put("server_part_name", part.optString("server_name"))
                        .put("auth_status", 0).put("fight_score", 0).put("level", 1));
                return new JSONObject().put("id", role.optLong("id")).put("role_id", role.optLong("role_id"));
            }
        });
        server.on("/whmp/gameRole.unBind", req -> {
            synchronized (s) {
                for (JSONObject r : s.roles) {
                    if (r.optLong("id") == req.optLong("user_role_id")) {
                        s.roles.remove(r);
                        return new JSONObject();
                    }
                }
            }
            throw new ApiError(NO_SUCH_ROLE, "角色不存在");
        });
    }

    /** Dotted version names compared part by part as numbers: 1.10 is newer than 1.9. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    static JSONObject serverPart(JSONObject game, int serverPartId) throws Exception {
        JSONArray regions = game.getJSONArray("regions");
        for (int i = 0; i < regions.length(); i++) {
            JSONArray parts = regions.getJSONObject(i).getJSONArray("list");
            for (int j = 0; j < parts.length(); j++) if (parts.getJSONObject(j).optInt("server_part_id") == serverPartId) return parts.getJSONObject(j);
        }
        return null;
    }
}
