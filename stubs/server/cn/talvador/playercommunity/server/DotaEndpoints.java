// Stand-in back end's /whmp/ calls for the Dota legends pages (heroes, expedition squads, strategy labels, arena,
// a role's page, mercenaries, gift bags), answered from seed.json and Store.
package cn.talvador.playercommunity.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import cn.talvador.playercommunity.server.BackendServer.ApiError;

class DotaEndpoints {
    static final int SQUAD_INVALID = 30000001;
    static final int NO_SUCH_GIFT = 30000002;
    static final int GIFT_TAKEN = 30000003;
    static final int GIFT_NONE_LEFT = 30000004;
    static final int NOT_ENOUGH_COINS = 30000005;

    static void registerAll(BackendServer server) {
        Store s = server.store;
        JSONObject seed = s.seed;
        synchronized (s) {
            s.dotaArena.addAll(objects(seed.optJSONArray("dota_arena")));
            for (JSONObject bag : objects(seed.optJSONArray("gift_bags"))) s.giftRemain.put(bag.optLong("storage_id"), bag.optInt("remain_count"));
        }
        server.on("/whmp/label.list", req -> new JSONObject().put("list", seed.getJSONArray("labels")));
        server.on("/whmp/label.statusList", req -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject status : s.statuses()) {
                for (JSONObject label : objects(status.optJSONArray("labels"))) if (label.optLong("id") == req.optLong("label_id")) list.add(status);
            }
            return page(list, req, 30);
        });
        server.on("/whmp/expedition.findPosts", req -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject status : s.statuses()) if (status.optString("text").contains(req.optString("keyword"))) list.add(status);
            return page(list, req, 10);
        });
        server.on("/whmp/game.daotaHeroList", req -> new JSONObject().put("list", roleHeroes(seed)));
        server.on("/whmp/game.mercenaryList", req -> new JSONObject().put("list", copies(seed.getJSONArray("dota_mercenaries"))));
        server.on("/whmp/expedition.recommendMercenaryList", req -> {
            JSONArray list = copies(seed.getJSONArray("dota_mercenaries"));
            for (JSONObject m : objects(list)) {
                m.put("quality", m.remove("quality_name")).put("is_post", m.optInt("is_post") == 1);
            }
            return new JSONObject().put("list", list);
        });
        server.on("/whmp/expedition.getDefaultRecommendSquad", req -> new JSONObject().put("list", heroes(seed, seed.getJSONArray("dota_default_squad"))));
        server.on("/whmp/expedition.getDefaultReserveHeros", req -> new JSONObject().put("list", heroes(seed, seed.getJSONArray("dota_default_reserve"))));
        server.on("/whmp/expedition.saveSquad", req -> {
            JSONArray list = req.optJSONArray("list");
            List<Integer> ids = new ArrayList<>();
            int mercenaries = 0;
            boolean valid = list != null && list.length() <= 5;
            for (JSONObject hero : objects(list)) {
                valid &= !ids.contains(hero.optInt("hero_id")) && hero(seed, hero.optInt("hero_id")) != null;
                ids.add(hero.optInt("hero_id"));
                mercenaries += hero.optInt("is_mercenary");
            }
            if (!valid || mercenaries > 1) throw new ApiError(SQUAD_INVALID, "阵容不合法");
            synchronized (s) {
                s.dotaSquads.put(req.optLong("role_id"), list);
            }
            return new JSONObject();
        });
        server.on("/whmp/expedition.getRecommendSquad", req -> new JSONObject().put("list", squad(s, req.optLong("role_id"))));
        // A role's page: its level and arena ranks from its arena entry, whose heroes are its arena team; a role
        // ranked in the peak arena has its squad there as its team.
        server.on("/whmp/gameRole.getDaotaRole", req -> {
            JSONObject role, entry = new JSONObject();
            synchronized (s) {
                role = s.role(req.optLong("role_id"));
                if (role == null) throw new ApiError(PersonalEndpoints.NO_SUCH_ROLE, "角色不存在");
                for (JSONObject a : s.dotaArena) if (a.optLong("role_id") == role.optLong("role_id")) entry = a;
                role = new JSONObject(role.toString());
                entry = new JSONObject(entry.toString());
            }
            JSONObject out = new JSONObject().put("role_id", role.optLong("role_id")).put("role_name", role.optString("role_name"))
                    .put("icon", entry.optString("icon", role.optString("role_icon"))).put("server_part_name", role.optString("server_part_name"))
                    .put("level", entry.optInt("level", role.optInt("level"))).put("auth_status", role.optInt("auth_status"))
                    .put("arena", heroes(seed, entry.has("arena_heroes") ? entry.getJSONArray("arena_heroes") : new JSONArray()));
            JSONArray teams = new JSONArray();
            if (entry.has("arena_rank")) out.put("arena_rank", entry.getInt("arena_rank"));
            if (entry.has("top_arena_rank")) {
                out.put("top_arena_rank", entry.getInt("top_arena_rank"));
                teams.put(new JSONObject().put("top_arena", squad(s, role.optLong("role_id"))));
            }
            return out.put("team", teams);
        });
        server.on("/whmp/game.daotaHeroLimitDatas", req -> {
            JSONObject limit = seed.getJSONObject("dota_limit");
            JSONArray names = limit.getJSONArray("attr_names");
            JSONArray datas = new JSONArray().put(attributes(names, limit.getJSONArray("baseline")).put("hero_id", 1000));
            for (JSONObject hero : objects(seed.getJSONArray("dota_heroes"))) {
                datas.put(attributes(names, hero.getJSONArray("attrs")).put("hero_id", hero.getInt("hero_id")).put("hero_avatar", hero.optString("hero_avatar")));
            }
            return new JSONObject().put("last_modify_time", limit.getLong("last_modify_time"))
                    .put("hero_limit_level", limit.getInt("hero_limit_level")).put("hero_limit_quality", limit.getInt("hero_limit_quality"))
                    .put("hero_datas", datas);
        });
        server.on("/whmp/game.findRoleInArena", req -> {
            String name = req.optString("role_name");
            synchronized (s) {
                for (JSONObject role : s.dotaArena) {
                    boolean match = name.length() > 0 ? name.equals(role.optString("role_name")) : role.optLong("role_id") == req.optLong("role_id");
                    if (!match) continue;
                    JSONObject out = new JSONObject(role.toString());
                    JSONArray team = heroes(seed, (JSONArray) out.remove("arena_heroes"));
                    return out.put("arena", team).put("normal", team);
                }
            }
            return new JSONObject();
        });
        server.on("/whmp/gift.gameGiftList", req -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject bag : objects(seed.getJSONArray("gift_bags"))) {
                if (bag.optInt("game_id") == req.optInt("game_id")) list.add(gift(s, bag));
            }
            return page(list, req, 20).put("total_count", list.size()).put("game", game(seed, req.optInt("game_id")));
        });
        server.on("/whmp/gift.detail", req -> {
            JSONObject bag = bag(seed, req.optLong("storage_id"));
            // The request names no user: the codes are those the session's user holds.
            JSONArray codes = new JSONArray();
            synchronized (s) {
                for (JSONObject g : s.userGifts) {
                    if (g.optInt("uid") == s.sessionUid && g.optLong("storage_id") == bag.optLong("storage_id")) codes.put(new JSONObject().put("id", g.optLong("id")).put("code", g.optString("code")));
                }
            }
            return gift(s, bag).put("game", game(seed, bag.optInt("game_id"))).put("user_gift_list", codes);
        });
        server.on("/whmp/gift.receive", req -> {
            int uid = req.optInt("uid");
            Endpoints.publicUser(s, uid);
            JSONObject bag = bag(seed, req.optLong("storage_id"));
            long storageId = bag.getLong("storage_id");
            synchronized (s) {
                for (JSONObject g : s.userGifts) if (g.optInt("uid") == uid && g.optLong("storage_id") == storageId) throw new ApiError(GIFT_TAKEN, "您已领取过该礼包");
                int remain = s.giftRemain.get(storageId);
                if (remain < 1) throw new ApiError(GIFT_NONE_LEFT, "礼包已领完");
                JSONObject wallet = s.economy(uid);
                if (wallet.optInt("coin_total") < bag.optInt("price")) throw new ApiError(NOT_ENOUGH_COINS, "游米不足");
                wallet.put("coin_total", wallet.optInt("coin_total") - bag.optInt("price"));
                s.giftRemain.put(storageId, remain - 1);
                JSONObject gift = new JSONObject(bag.toString()).put("id", s.userGifts.size() + 1).put("uid", uid).put("code", code());
                s.userGifts.add(gift);
                return new JSONObject().put("code", gift.getString("code")).put("user_gift_id", gift.getInt("id"))
                        .put("can_retrieve", 0).put("remain_count", remain - 1);
            }
        });
    }

    /** The strategy label a status posted to this topic carries (labels and topics share ids), or null. */
    static JSONObject label(Store s, long topicId) {
        for (JSONObject label : objects(s.seed.optJSONArray("labels"))) if (label.optLong("id") == topicId) return label;
        return null;
    }

    /** One page (counted from 1) of the list, newest first as given. */
    static JSONObject page(List<JSONObject> all, JSONObject req, int defaultSize) throws Exception {
        int size = req.optInt("page_size", defaultSize);
        if (size <= 0) size = all.size();
        int from = (Math.max(1, req.optInt("page", 1)) - 1) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < all.size() && list.length() < size; i++) list.put(all.get(i));
        return new JSONObject().put("list", list);
    }

    /** A hero of the game (or a mercenary) by id, as the lists show it, or null. */
    static JSONObject hero(JSONObject seed, int heroId) throws Exception {
        for (String key : new String[] {"dota_heroes", "dota_mercenaries"}) {
            for (JSONObject o : objects(copies(seed.getJSONArray(key)))) if (o.optInt("hero_id") == heroId) return o;
        }
        return null;
    }

    static JSONArray heroes(JSONObject seed, JSONArray ids) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < ids.length(); i++) list.put(hero(seed, ids.getInt(i)));
        return list;
    }

    /** The role's saved expedition squad, or when none is saved its five strongest heroes. */
    static JSONArray squad(Store s, long roleId) throws Exception {
        JSONArray saved;
        synchronized (s) {
            saved = s.dotaSquads.get(roleId);
        }
        JSONArray list = new JSONArray();
        if (saved != null) {
            for (JSONObject o : objects(saved)) list.put(hero(s.seed, o.optInt("hero_id")).put("is_mercenary", o.optInt("is_mercenary")));
        } else {
            List<JSONObject> mine = objects(roleHeroes(s.seed));
            mine.sort((a, b) -> b.optInt("fighting_strength") - a.optInt("fighting_strength"));
            for (int i = 0; i < Math.min(5, mine.size()); i++) list.put(mine.get(i));
        }
        return list;
    }

    /** The heroes a role owns: the game's servers are not rebuilt, so every role owns the seeded roster. */
    static JSONArray roleHeroes(JSONObject seed) throws Exception {
        return copies(seed.getJSONArray("dota_heroes"));
    }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.optJSONObject(i));
        return list;
    }

    static JSONArray copies(JSONArray list) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject o : objects(list)) {
            JSONObject copy = new JSONObject(o.toString());
            copy.remove("attrs");
            out.put(copy);
        }
        return out;
    }

    static JSONObject attributes(JSONArray names, JSONArray values) throws Exception {
        JSONObject out = new JSONObject();
        for (int i = 0; i < names.length(); i++) out.put(names.getString(i), values.getInt(i));
        return out;
    }

    static JSONObject bag(JSONObject seed, long storageId) throws Exception {
        for (JSONObject o : objects(seed.getJSONArray("gift_bags"))) if (o.optLong("storage_id") == storageId) return o;
        throw new ApiError(NO_SUCH_GIFT, "礼包不存在");
    }

    /** The bag with its stock; the session's user may receive it while some are left and it holds none. */
    static JSONObject gift(Store s, JSONObject bag) throws Exception {
        int remain;
        boolean held = false;
        synchronized (s) {
            remain = s.giftRemain.get(bag.getLong("storage_id"));
            for (JSONObject g : s.userGifts) held |= g.optInt("uid") == s.sessionUid && g.optLong("storage_id") == bag.getLong("storage_id");
        }
        return new JSONObject(bag.toString()).put("remain_count", remain).put("can_retrieve", remain > 0 && !held ? 1 : 0);
    }

    /** The game's name and icon from the seeded games, when there. */
    static JSONObject game(JSONObject seed, int gameId) throws Exception {
        JSONArray games = seed.optJSONArray("games");
        for (int i = 0; games != null && i < games.length(); i++) {
            JSONObject g = games.getJSONObject(i);
            if (g.optInt("game_id") == gameId) return new JSONObject().put("name", g.optString("game_name")).put("avatar_url", g.optString("game_logo_url"));
        }
        return new JSONObject().put("name", "").put("avatar_url", "");
    }

    private static final Random RANDOM = new Random();

    static String code() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 10; i++) code.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return code.toString();
    }
}
