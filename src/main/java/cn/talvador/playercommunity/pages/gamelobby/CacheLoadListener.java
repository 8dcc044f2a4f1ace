/*
 * Receives saved lobby data once read, or null for a missing file.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import org.json.JSONObject;

interface CacheLoadListener {
    void onCacheLoaded(JSONObject data);
}
