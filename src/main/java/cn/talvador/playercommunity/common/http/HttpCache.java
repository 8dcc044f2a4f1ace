/*
 * Holds one NetworkCache for the app, created on first getInstance from the application context,
 * with its disk directory under the app's files dir, a memory limit derived from the device memory
 * class and a NetworkFetcher as its finder. getCache is the shortcut callers use to reach that
 * cache.
 */
package cn.talvador.playercommunity.common.http;

import android.app.ActivityManager;
import android.content.Context;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.lib.cache.NetworkCache;

import com.squareup.okhttp.MediaType;

import java.io.File;

public final class HttpCache {
    /**
     * Content type used by NetworkFetcher for every request body it posts.
     */
    static final MediaType octetStreamType = MediaType.parse("application/octet-stream");

    private static HttpCache instance;
    private NetworkCache cache;

    public static HttpCache getInstance() {
        if (instance == null) {
            synchronized (HttpCache.class) {
                if (instance == null) {
                    instance = new HttpCache(TalvadorApplication.getInstance());
                }
            }
        }
        return instance;
    }

    public static NetworkCache getCache() {
        return getInstance().cache;
    }

    private HttpCache(Context context) {
        String cacheDir = context.getFilesDir().getAbsolutePath() + "/cache/data";
        // getMemoryClass reports megabytes, so a 128 MB class gives roughly 20 MB, in bytes, for
        // the memory cache.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // memory cache gets 15% of the app's memory class, the disk cache 30 MB
        int maxMemory = (int) (am.getMemoryClass() * 1024 * 1024 * 0.15f);

        File diskDir = new File(cacheDir);
        // mkdirs also creates missing parents, and its result is ignored, so an already existing
        // directory is fine.
        diskDir.mkdirs();

        cache = new NetworkCache(diskDir, new NetworkFetcher(this), maxMemory, 30 * 1024 * 1024);
        // Cache keys get the server host-and-port string resource as their prefix.
        cache.setKeyPrefix(context.getString(R.string.biz_server_host_with_port));
    }
}
