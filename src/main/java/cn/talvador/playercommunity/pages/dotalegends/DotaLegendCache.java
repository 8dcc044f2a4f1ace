/*
 * Static store for Dota Legends data shared by the dotalegends pages. getLimitData limits
 * refreshes with lastModifyTime and the refreshing flag and returns whatever limitData holds. The
 * hero helpers turn hero_datas into a catalog order and keep hero lists in that order.
 * readLimitFile and writeLimitFile move JSON through a UTF-8 file in the app's files directory.
 * jsonCache is a lock-guarded map from key to JSON.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvador.playercommunity.common.ui.DotaHeroAvatarView;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.util.IoUtils;
import cn.talvador.playercommunity.pages.sns.SnsOthersStatusDetailPage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dota Legends hero reference data (hero_datas in line-up order, limit level and quality), kept in
 * memory and in a file refreshed from the server once a day, plus helpers for hero lists and posts.
 */
public class DotaLegendCache {
    private static final String LIMIT_FILE = "dota_legend_limit_datas";
    static JSONObject limitData;
    /**
     * While refreshing is set, getLimitData starts no new load, whatever the time.
     */
    static boolean refreshing;
    /**
     * Starts at 0, so unless touchLastModifyTime ran first, the first getLimitData call starts a
     * load.
     */
    private static long lastModifyTime;
    private static final HashMap jsonCache = new HashMap();

    static void touchLastModifyTime() {
        lastModifyTime = System.currentTimeMillis();
    }

    /**
     * Returns null when the file gives no bytes or its text is not valid JSON; the error is
     * printed, not thrown.
     */
    static JSONObject readLimitFile(String key) {
        byte[] bytes = IoUtils.readFileBytes(new File(TalvadorApplication.getInstance().getFilesDir(), key));
        try {
            return bytes == null ? null : new JSONObject(new String(bytes, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An encoding or write failure is printed and dropped, so the caller cannot tell the file was
     * not written.
     */
    static void writeLimitFile(JSONObject data, String key) {
        try {
            IoUtils.writeBytesToFile(data.toString().getBytes("utf-8"), new File(TalvadorApplication.getInstance().getFilesDir(), key));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the saved data at once; a missing or day-old copy is asked from the server, and the
     * reply replaces it when it arrives.
     */
    static JSONObject getLimitData() {
        // The time is stamped before the load starts, so a load that brings nothing is not retried
        // for 24 hours (86,400,000 ms).
        if (!refreshing && System.currentTimeMillis() - lastModifyTime > 24 * 60 * 60 * 1000) {
            refreshing = true;
            touchLastModifyTime();
            new GiftBagCacheLoader(false, LIMIT_FILE).run();
        }
        // Returns limitData as it is now, which can be null. The load started above is not
        // awaited.
        return limitData;
    }

    static void putCache(String key, JSONObject data) {
        // Reads and writes both lock on jsonCache itself, so puts and gets from different threads
        // never overlap.
        synchronized (jsonCache) {
            jsonCache.put(key, data);
        }
    }

    static JSONObject getCachedJson(String key) {
        synchronized (jsonCache) {
            return (JSONObject) jsonCache.get(key);
        }
    }

    /**
     * One card a post; a tap opens the post.
     */
    static void populateList(Context context, ViewGroup container, JSONArray posts) {
        populateListWithTopic(context, container, posts, -1);
    }

    /**
     * As populateList; with a topic id a tap opens that topic's strategy list instead.
     */
    static void populateListWithTopic(final Context context, ViewGroup container, JSONArray posts, final long topicId) {
        // Old children are removed first, so a second call replaces the cards instead of adding to
        // them.
        container.removeAllViews();
        for (int i = 0; i < posts.length(); i++) {
            final JSONObject post = posts.optJSONObject(i);
            TextView card = new TextView(context);
            card.setText(post.optString("text"));
            card.setMaxLines(2);
            card.setPadding(0, 12, 0, 12);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // populateList passes -1, so any topic id of 0 or below opens the post by its
                    // status_id and uid.
                    if (topicId > 0) {
                        // The cast requires the context to be a PageActivity; any other context
                        // fails at click time.
                        new HotStrategyPage((PageActivity) context).setTopicId(topicId).a((Object) null, true);
                    } else {
                        new SnsOthersStatusDetailPage((PageActivity) context)
                                .setStatus(post.optLong("status_id"), post.optInt("uid")).a((Object) null, true);
                    }
                }
            });
            container.addView(card);
        }
    }

    /**
     * Hero ids in line-up order, as the limit data lists them.
     */
    static List getSortedHeroIds() {
        List ids = new ArrayList();
        JSONObject data = getLimitData();
        // Missing limit data or a missing hero_datas array gives an empty list, not null.
        JSONArray heroes = data == null ? null : data.optJSONArray("hero_datas");
        for (int i = 0; heroes != null && i < heroes.length(); i++) {
            ids.add(Integer.valueOf(heroes.optJSONObject(i).optInt("hero_id")));
        }
        return ids;
    }

    /**
     * Heroes missing from the catalog go last.
     */
    private static int orderOf(List catalog, JSONObject hero) {
        // Example: for catalog [5, 9, 2], hero_id 2 gives 2 and hero_id 7 gives Integer.MAX_VALUE.
        int index = catalog.indexOf(Integer.valueOf(hero.optInt("hero_id")));
        return index == -1 ? Integer.MAX_VALUE : index;
    }

    static void sortHeroList(List heroes) {
        final List catalog = getSortedHeroIds();
        // Collections.sort is stable, so heroes with the same order, such as two heroes not in the
        // catalog, keep their relative order.
        Collections.sort(heroes, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                // Integer.compare is used because subtracting an order from Integer.MAX_VALUE
                // could overflow.
                return Integer.compare(orderOf(catalog, (JSONObject) a), orderOf(catalog, (JSONObject) b));
            }
        });
    }

    public static JSONArray sortHeroArray(JSONArray heroes) {
        List list = new ArrayList();
        // A null array yields an empty result array.
        for (int i = 0; heroes != null && i < heroes.length(); i++) {
            list.add(heroes.optJSONObject(i));
        }
        sortHeroList(list);
        return new JSONArray(list);
    }

    /**
     * selected must already be in catalog order. The loop skips every entry whose order is less
     * than or equal to the hero's, so a hero joins after its ties. Example: orders [0, 2, 2] with
     * a new order of 2 gives index 3.
     */
    static void insertSortedHero(List selected, List catalog, JSONObject hero) {
        int order = orderOf(catalog, hero);
        int index = 0;
        while (index < selected.size() && orderOf(catalog, (JSONObject) selected.get(index)) <= order) {
            index++;
        }
        selected.add(index, hero);
    }

    /**
     * The role's own hero and another player's mercenary of the same hero are told apart by
     * is_mercenary.
     */
    static int indexOfHero(List heroes, JSONObject hero) {
        // Returns the first entry that matches on both fields, or -1 when none does.
        for (int i = 0; i < heroes.size(); i++) {
            JSONObject other = (JSONObject) heroes.get(i);
            if (other.optInt("hero_id") == hero.optInt("hero_id") && other.optInt("is_mercenary") == hero.optInt("is_mercenary")) {
                return i;
            }
        }
        return -1;
    }

    static boolean containsHero(List heroes, JSONObject hero) {
        return indexOfHero(heroes, hero) != -1;
    }

    static void bindHeroAvatar(DotaHeroAvatarView view, JSONObject hero) {
        view.setAvatarImageUrl(hero.optString("hero_avatar"));
        view.setFrameLevel(hero.optInt("quality"));
        view.setLevel(hero.optInt("level"));
        view.setStarCount(hero.optInt("star_level"));
        view.setVisibility(View.VISIBLE);
        // invalidate redraws the view after the frame, level and stars have changed.
        view.invalidate();
    }
}
