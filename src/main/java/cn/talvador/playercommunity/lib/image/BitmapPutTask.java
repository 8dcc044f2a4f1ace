/*
 * Stores one bitmap in the loader's disk cache under a key and version, with BitmapJpegWriter
 * doing the encoding. The url is kept only for the writer's failure log, and the task runs as a
 * Runnable off the caller's thread.
 */
package cn.talvador.playercommunity.lib.image;

import android.graphics.Bitmap;

/**
 * 异步加入Disk缓存
 */
class BitmapPutTask implements Runnable {
    
    final ImageLoader loader;
    final String key;
    final int version;
    final String url;
    final Bitmap bitmap;

    BitmapPutTask(ImageLoader loader, String key, int version, String url, Bitmap bitmap) {
        this.loader = loader;
        this.key = key;
        this.version = version;
        this.url = url;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        loader.diskCache.put(key, version, new BitmapJpegWriter(this));
    }

}
