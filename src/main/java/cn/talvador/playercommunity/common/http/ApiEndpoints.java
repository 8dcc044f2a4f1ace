package cn.talvador.playercommunity.common.http;

import cn.talvador.playercommunity.lib.cache.CacheKey;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONObject;

/**
 * API 端点定义。
 * 每个 CacheKey 定义了接口路径及其请求参数名。
 */
public class ApiEndpoints {

    /** 用户详细信息 */
    public static final CacheKey userInfo =
        new CacheKey("/whmp/user.info", 86400, 1, "uid");

    /** 群成员信息 */
    public static final CacheKey groupMemberInfo =
        new CacheKey("/whmp/group.memberInfo", 86400, 2, "group_id", "uid");

    /** 用户基础简要信息 */
    public static final CacheKey userBasicInfo =
        new CacheKey("/whmp/user.basicInfo", 86400, 1, "uid");

    /** 群组基础简要信息 */
    public static final CacheKey groupBasicInfo =
        new CacheKey("/whmp/misc.groupBasicInfo", 86400, 2, "group_id", "uid");

    /** 公众号基础简要信息 */
    public static final CacheKey paBasicInfo =
        new CacheKey("/whmp/misc.paBasicInfo", 86400, 2, "pa_id", "uid");

    /** 好友列表 */
    public static final CacheKey friendList =
        new CacheKey("/whmp/friend.list", 1800, 1, "uid");

    /** 我的角色列表 */
    public static final CacheKey roleList =
        new CacheKey("/whmp/gameRole.myRoleList", 43200, 1, "uid");

    /** 游戏列表 */
    public static final CacheKey gameList =
        new CacheKey("/whmp/game.list", 43200, 0);

    /** 游戏大区列表 */
    public static final CacheKey gameServerPartList =
        new CacheKey("/whmp/gameServerPart.list", 43200, 1, "game_id");

    /** 群详情 */
    public static final CacheKey groupInfo =
        new CacheKey("/whmp/group.info", 43200, 2, "group_id", "uid");

    /** 用户所在群列表 */
    public static final CacheKey groupList =
        new CacheKey("/whmp/group.groupList", 43200, 1, "uid");

    /** 状态详情 */
    public static final CacheKey statusGet =
        new CacheKey("/whmp/status.get", 180, 2, "uid", "status_id");

    /** 热门话题 */
    public static final CacheKey hotTopic =
        new CacheKey("/whmp/recommend.hotTopic", 600, 2, "uid", "end_time");

    /** 英雄列表 */
    public static final CacheKey heroList =
        new CacheKey("/whmp/game.heroList", 43200, 1, "game_id");

    /** 外部聊天信息 */
    public static final CacheKey extChatInfo =
        new CacheKey("/whmp/misc.extChatInfo", 432000, 2, "msg_type", "biz_id");

    /** 公众号详情 */
    public static final CacheKey pubAccountDetail =
        new CacheKey("/whmp/pubAccount.detail", 43200, 2, "pa_id", "uid");

    /** 图集图片列表 */
    public static final CacheKey albumPicList =
        new CacheKey("/whmp/album.picList", 21600, 5, "biz_id", "biz_type", "album_id", "page", "page_size");
    /** 话题推荐列表 */
    public static final CacheKey topicRecommendList =
        new CacheKey("/whmp/topic.recommendList", 600, 3, "uid", "page", "page_size");

    /** 道塔英雄列表 */
    public static final CacheKey daotaHeroList =
        new CacheKey("/whmp/game.daotaHeroList", 7200, 2, "role_id", "game_server");

    // ==================== 便捷 API 方法 ====================

    public static void prefetch(CacheKey key, Object... params) {
        // Params are positional and must follow the order of the names given to the key's
        // CacheKey.
        String cacheKey = key.buildKey(params);
        HttpCache.getCache().remove(cacheKey, true);
    }

    /** 以按参数生成的键写入数据 */
    public static void post(CacheKey key, JSONObject data, Object... params) {
        // The cache key comes from the same ordered params, so post must receive them in the order
        // fetch uses.
        String cacheKey = key.buildKey(params);
        HttpCache.getCache().putInMemory(cacheKey, data, key.getMaxAge(), true);
    }

    /** 获取用户信息 */
    public static void fetchUserInfo(int uid, boolean ignoreCache, ResultCallback callback) {
        // Flags after ignoreCache are passed positionally. The first is fixed false here and the
        // second fixed true. Varargs follow the CacheKey's name order.
        HttpCache.getCache().requestAsync(userInfo, ignoreCache, false, true, callback, uid);
    }

    /** 获取群成员信息 */
    public static void fetchGroupMemberInfo(int groupId, int uid, boolean ignoreCache, ResultCallback callback) {
        // groupId goes before uid to match "group_id", "uid".
        HttpCache.getCache().requestAsync(groupMemberInfo, ignoreCache, false, true, callback, groupId, uid);
    }

    /** 获取用户基础简要信息 */
    public static void fetchUserBasicInfo(int uid, boolean ignoreCache, boolean skipAcquire, ResultCallback callback) {
        // This is the only wrapper that lets the caller choose the fourth flag, under the name
        // skipAcquire. Every other wrapper passes true.
        HttpCache.getCache().requestAsync(userBasicInfo, ignoreCache, false, skipAcquire, callback, uid);
    }

    /** 获取群组基础简要信息 */
    public static void fetchGroupBasicInfo(int groupId, int visitUid, boolean ignoreCache, ResultCallback callback) {
        HttpCache.getCache().requestAsync(groupBasicInfo, ignoreCache, false, true, callback, groupId, visitUid);
    }

    /** 获取公众号基础简要信息 */
    public static void fetchPaBasicInfo(int paId, int visitUid, boolean ignoreCache, ResultCallback callback) {
        HttpCache.getCache().requestAsync(paBasicInfo, ignoreCache, false, true, callback, paId, visitUid);
    }

    /** 获取好友列表 */
    public static void fetchFriendList(int uid, boolean ignoreCache, ResultCallback callback) {
        HttpCache.getCache().requestAsync(friendList, ignoreCache, false, true, callback, uid);
    }

    /** 获取我的角色列表 */
    public static void fetchRoleList(int uid, boolean ignoreCache, ResultCallback callback) {
        HttpCache.getCache().requestAsync(roleList, ignoreCache, false, true, callback, uid);
    }

    /** 获取游戏列表 */
    public static void fetchGameList(boolean ignoreCache, ResultCallback callback) {
        // gameList declares no parameter names, so no varargs are passed.
        HttpCache.getCache().requestAsync(gameList, ignoreCache, false, true, callback);
    }

    /** 获取游戏大区列表 */
    public static void fetchGameServerPartList(int gameId, boolean ignoreCache, ResultCallback callback) {
        HttpCache.getCache().requestAsync(gameServerPartList, ignoreCache, false, true, callback, gameId);
    }

    /** 获取群详情 */
    public static void fetchGroupInfo(int groupId, int uid, boolean ignoreCache, boolean returnStale, ResultCallback callback) {
        // This is the only wrapper that lets the caller set the third flag, under the name
        // returnStale.
        HttpCache.getCache().requestAsync(groupInfo, ignoreCache, returnStale, true, callback, groupId, uid);
    }

    /** 获取用户所在群列表 */
    public static void fetchGroupList(int uid, boolean ignoreCache, ResultCallback callback) {
        HttpCache.getCache().requestAsync(groupList, ignoreCache, false, true, callback, uid);
    }

    /** 获取状态详情 */
    public static void fetchStatus(int uid, long statusId, boolean ignoreCache, ResultCallback callback) {
        // The third flag is fixed true here, as in fetchAlbumPicList. uid goes before statusId to
        // match "uid", "status_id".
        HttpCache.getCache().requestAsync(statusGet, ignoreCache, true, true, callback, uid, statusId);
    }

    /** 获取热门话题 */
    public static void fetchHotTopics(int uid, long endTime, boolean ignoreCache, ResultCallback callback) {
        // endTime is passed alongside uid as a second positional parameter.
        HttpCache.getCache().requestAsync(hotTopic, ignoreCache, false, true, callback, uid, endTime);
    }

    /** 获取英雄列表 */
    public static void fetchHeroList(int gameId, boolean ignoreCache, ResultCallback callback) {
        HttpCache.getCache().requestAsync(heroList, ignoreCache, false, true, callback, gameId);
    }

    /** 获取外部聊天信息 */
    public static void fetchExtChatInfo(int msgType, int bizId, boolean ignoreCache, ResultCallback callback) {
        HttpCache.getCache().requestAsync(extChatInfo, ignoreCache, false, true, callback, msgType, bizId);
    }

    /** 获取公众号详情 */
    public static void fetchPubAccountDetail(int paId, int uid, boolean ignoreCache, ResultCallback callback) {
        HttpCache.getCache().requestAsync(pubAccountDetail, ignoreCache, false, true, callback, paId, uid);
    }

    /** 获取图集图片列表 */
    public static void fetchAlbumPicList(long bizId, int bizType, long albumId, int page, int pageSize,
                                          boolean ignoreCache, ResultCallback callback) {
        // All five values are passed in the CacheKey's order: biz_id, biz_type, album_id, page,
        // page_size. The third flag is fixed true.
        HttpCache.getCache().requestAsync(albumPicList, ignoreCache, true, true, callback,
                bizId, bizType, albumId, page, pageSize);
    }

    /** 获取话题推荐列表 */
    public static void fetchTopicRecommendList(int uid, int page, int pageSize,
                                                boolean ignoreCache, ResultCallback callback) {
        // page and pageSize follow uid, matching the three names of topicRecommendList.
        HttpCache.getCache().requestAsync(topicRecommendList, ignoreCache, false, true, callback, uid, page, pageSize);
    }

    /** 获取道塔英雄列表 */
    public static void fetchDaotaHeroList(long roleId, int gameServerId,
                                           boolean ignoreCache, ResultCallback callback) {
        // roleId goes before gameServerId to match "role_id", "game_server".
        HttpCache.getCache().requestAsync(daotaHeroList, ignoreCache, false, true, callback, roleId, gameServerId);
    }
}
