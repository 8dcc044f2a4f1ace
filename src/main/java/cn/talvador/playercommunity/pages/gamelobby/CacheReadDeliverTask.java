package cn.talvador.playercommunity.pages.gamelobby;

import org.json.JSONObject;

/**
 * Posted by CacheReadTask. json is null for a missing file, and callback may be null.
 */
class CacheReadDeliverTask implements Runnable {
    final CacheReadTask reader;
    final JSONObject json;

    CacheReadDeliverTask(CacheReadTask reader, JSONObject json) {
        this.reader = reader;
        this.json = json;
    }

    @Override
    public void run() {
        if (reader.callback != null) {
            reader.callback.onCacheLoaded(json);
        }
    }
}
