/*
 * Two-level image cache shared through one three-thread executor. The disk cache opens in the
 * background, and every disk path first blocks in waitForDiskCache until it is open. display runs
 * on the main thread. It shows a memory hit at once, and otherwise shows a placeholder and joins
 * or starts one ImageRequestTask per key, grouping waiting views in pendingViews. The callback API
 * groups waiting callbacks per key in pendingCallbacks under a lock, and results are posted back
 * to the main thread. Worker-side loadBitmap reads memory, then a local file, then disk,
 * downloading or copying an asset on a disk miss. Expired entries are dropped from both levels.
 */
package cn.talvador.playercommunity.lib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.talvador.playercommunity.legacy.lib.util.IoUtils;
import cn.talvador.playercommunity.lib.storage.CacheReader;
import cn.talvador.playercommunity.lib.storage.DiskLruCache;

/**
 * Image cache: decoded bitmaps in memory, downloaded or stored files on disk. Sources are http
 * URLs, "assets/..." names, local file paths, or keys stored with putBitmap.
 */
public class ImageLoader {

    /**
     * Expiry far beyond any real time, used for downloads, local files and streams.
     */
    private static final int NO_EXPIRY = Integer.MAX_VALUE;

    final Context context;
    /**
     * Used to move work and results onto the main thread from workers and from other callers.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counted by BitmapHolder.size rather than entry count, so memBytes caps the total of those
     * sizes.
     */
    final LruCache<String, BitmapHolder> memoryCache;
    /**
     * Null until the background opener sets it. Every reader goes through waitForDiskCache first.
     */
    DiskLruCache diskCache;
    final Object diskLock = new Object();
    /**
     * Touched only on the main thread, which is why plain HashMaps suffice. Each key's list holds
     * every view waiting for that key.
     */
    final Map<String, List<ImageViewTag>> pendingViews = new HashMap<String, List<ImageViewTag>>();
    /**
     * Maps a view's hashCode to the URL it last asked for; an empty URL removes the entry.
     */
    final Map<Integer, String> viewUrls = new HashMap<Integer, String>();
    /**
     * Read and written by any thread, so every access holds its own lock.
     */
    final Map<String, List<BitmapCallback>> pendingCallbacks = new HashMap<String, List<BitmapCallback>>();
    final int jpegQuality = 90;
    final int downloadParams = 2;
    /**
     * The longer screen side, used as the largest decode size on either axis.
     */
    private final int maxSize;
    /**
     * The disk opener is queued first. Tasks that wait for the disk cache take up worker threads
     * until it opens.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public ImageLoader(Context context, File dir, int memBytes, int diskBytes) {
        this.context = context;
        // The anonymous subclass makes the LRU limit a measure of BitmapHolder.size, not a count
        // of entries.
        memoryCache = new LruCache<String, BitmapHolder>(memBytes) {
            @Override
            protected int sizeOf(String key, BitmapHolder value) {
                return value.size();
            }
        };
        ImageSize screen = ImageSizeUtil.getScreenSize(context);
        maxSize = Math.max(screen.width, screen.height);
        executor.execute(new DiskCacheInitTask(this, dir, diskBytes));
    }

    public void display(ImageView view, String url, boolean fitXY) {
        display(view, url, -1, fitXY);
    }

    public void display(ImageView view, String url, int res, boolean fitXY) {
        display(view, url, res, false, null, fitXY);
    }

    /**
     * While the list is scrolling only the memory cache is used; the row is bound again later.
     */
    public void display(ImageView view, String url, int res, boolean scrolling, ImageSize size, boolean fitXY) {
        if (fitXY) {
            view.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // A scrolling list passes async as false, so a memory miss leaves the placeholder and
        // starts no load.
        displayImage(view, url, memoryKey(url, size), maxSize, res, true, size, !scrolling);
    }

    void displayImage(ImageView view, String url, String key, int maxSize, int errorRes, boolean useCache,
                      ImageSize size, boolean async) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Calls from other threads are reposted whole to the main looper, so the view and the
            // maps below are only touched there.
            mainHandler.post(new LoadRequestTask(this, view, url, key, maxSize, errorRes, useCache, size, async));
            return;
        }
        if (TextUtils.isEmpty(url)) {
            viewUrls.remove(view.hashCode());
            showPlaceholder(view, errorRes);
            return;
        }
        viewUrls.put(view.hashCode(), url);
        // With useCache false the memory cache is skipped, and the request always goes on to load.
        BitmapHolder holder = useCache ? memoryCache.get(key) : null;
        if (holder != null) {
            view.setImageBitmap(holder.bitmap);
            return;
        }
        showPlaceholder(view, errorRes);
        if (!async) {
            return;
        }
        // Only the first request for a key starts a task; later views for the same key just join
        // the list.
        List<ImageViewTag> views = pendingViews.get(key);
        if (views == null) {
            views = new ArrayList<ImageViewTag>();
            pendingViews.put(key, views);
            executor.execute(new ImageRequestTask(this, size, false, view, url, key, maxSize, errorRes));
        }
        views.add(new ImageViewTag(this, view, url));
    }

    private void showPlaceholder(ImageView view, int res) {
        // -1 means no placeholder resource, so the view is cleared instead.
        if (res != -1) {
            view.setImageResource(res);
        } else {
            view.setImageDrawable(null);
        }
    }

    /**
     * The callback receives the bitmap, or null, on the main thread.
     */
    public void loadBitmap(String url, ImageSize size, BitmapCallback callback) {
        // The key includes the size suffix, so each requested size of a URL is cached apart.
        load(url, memoryKey(url, size), size, callback);
    }

    public void getBitmap(String key, BitmapCallback callback) {
        // The key doubles as the URL, and with no size the decode is capped only by maxSize.
        load(key, key, null, callback);
    }

    private void load(String url, String key, ImageSize size, BitmapCallback callback) {
        synchronized (pendingCallbacks) {
            // A second request for a key that is already loading is queued here. The first
            // caller's callback is passed straight to the task instead of into the list.
            List<BitmapCallback> waiting = pendingCallbacks.get(key);
            if (waiting != null) {
                waiting.add(callback);
                return;
            }
            pendingCallbacks.put(key, new ArrayList<BitmapCallback>());
        }
        executor.execute(new LoadAndDeliverTask(this, url, key, maxSize, size, callback));
    }

    /**
     * Keeps the bitmap for maxAge seconds, in memory and on disk. Blocks until the disk cache is open.
     */
    public void putBitmap(String key, Bitmap bitmap, int maxAge) {
        // Expiry is in Unix seconds: a maxAge of 3600 stored at second 1000000 expires at 1003600.
        int expiry = (int) (System.currentTimeMillis() / 1000) + maxAge;
        // Memory is filled at once, so readers see the bitmap before the disk write on the
        // executor finishes.
        memoryCache.put(key, new BitmapHolder(this, bitmap, expiry));
        waitForDiskCache();
        executor.execute(new BitmapPutTask(this, key, expiry, key, bitmap));
    }

    /**
     * Stores content for a URL so later loads of it need no download; runs on the caller's thread.
     */
    public boolean putStream(String url, StreamWriter writer) {
        waitForDiskCache();
        // Stored under the URL with NO_EXPIRY, the same disk key that readFromDisk later looks up.
        return diskCache.put(url, NO_EXPIRY, new StreamWriteCallback(this, writer));
    }

    /**
     * Hands the cached (downloaded if needed) content of the URL to the reader on a worker
     * thread; a null stream when it cannot be had.
     */
    public void loadStream(final String url, final StreamReader reader) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!readFromDisk(url, new StreamReadCallback(ImageLoader.this, reader))) {
                    // The reader always gets a call, with null when neither the cache nor a fetch
                    // produced content.
                    reader.read(null);
                }
            }
        });
    }

    public void trimMemory() {
        // Only memory is cleared; disk entries stay.
        memoryCache.evictAll();
    }

    /**
     * Worker thread: memory cache, then the local file, then the disk cache (downloading on a
     * miss). Expired entries are removed and give null.
     */
    Bitmap loadBitmap(String url, String key, int maxSize, ImageSize size) {
        BitmapHolder holder = memoryCache.get(key);
        if (holder == null && !TextUtils.isEmpty(url)) {
            Decoder decoder = new Decoder(this, maxSize, size);
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            if (path.startsWith("/")) {
                decoder.decode(IoUtils.readFileBytes(new File(path)));
                // Local files take NO_EXPIRY in status, which here holds the entry's expiry in
                // Unix seconds.
                decoder.status = NO_EXPIRY;
            } else {
                readFromDisk(url, decoder);
            }
            if (decoder.bitmap != null) {
                // The decoder itself becomes the cached holder; a failed decode caches nothing.
                holder = decoder;
                memoryCache.put(key, holder);
            }
        }
        // Expired entries, including memory hits, are removed from memory and disk on this thread
        // and give null.
        if (holder != null && holder.status < System.currentTimeMillis() / 1000) {
            new RemoveEntryTask(new RemoveEntryRequest(this, key, url)).run();
            return null;
        }
        return holder == null ? null : holder.bitmap;
    }

    void deliverBitmap(BitmapCallback callback, Bitmap bitmap) {
        // Callbacks always run on the main thread, whichever worker produced the bitmap.
        mainHandler.post(new BitmapDeliverTask(this, callback, bitmap));
    }

    private boolean readFromDisk(String url, CacheReader reader) {
        waitForDiskCache();
        // On a miss the URL or asset is written into the cache, then read again. The second read
        // runs only if that write succeeded.
        return diskCache.get(url, reader)
                || (diskCache.put(url, NO_EXPIRY, new UrlOrAssetWriter(this, url)) && diskCache.get(url, reader));
    }

    private void waitForDiskCache() {
        synchronized (diskLock) {
            // The loop rechecks the field after each wake. Interrupts are swallowed, so the wait
            // ends only when diskCache is set and diskLock is notified.
            while (diskCache == null) {
                try {
                    diskLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    private static String memoryKey(String url, ImageSize size) {
        // With a size, for example "a.jpg" and 100x100, the key becomes "a.jpg_100x100".
        return size == null ? url : url + size;
    }

    /**
     * Decodes an entry subsampled to the requested size (or maxSize on each side).
     */
    private static class Decoder extends BitmapHolder {

        final int maxSize;
        final ImageSize size;

        Decoder(ImageLoader loader, int maxSize, ImageSize size) {
            super(loader);
            this.maxSize = maxSize;
            this.size = size;
        }

        @Override
        public boolean read(FileInputStream inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream(16 * 1024);
            IoUtils.copyStream(inputStream, out);
            decode(out.toByteArray());
            return bitmap != null;
        }

        void decode(byte[] data) {
            if (data == null) {
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // The requested size is capped by maxSize on each side: 2000x500 with a maxSize of
            // 1920 targets 1920x500.
            int width = size != null ? Math.min(size.width, maxSize) : maxSize;
            int height = size != null ? Math.min(size.height, maxSize) : maxSize;
            // Math.max keeps the sample size at 1 or more whatever calculateInSampleSize returns.
            options.inSampleSize = Math.max(1, ImageSizeUtil.calculateInSampleSize(options.outWidth,
                    options.outHeight, width, height));
            options.inJustDecodeBounds = false;
            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }
}
