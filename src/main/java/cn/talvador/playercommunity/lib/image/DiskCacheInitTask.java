/*
 * Creates the image loader's DiskLruCache on a background thread and assigns it while holding
 * diskLock. notifyAll then wakes any threads waiting on that lock for the cache to become
 * available.
 */
package cn.talvador.playercommunity.lib.image;

import java.io.File;

import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.lib.storage.DiskLruCache;

/**
 * 异步创建Disk缓存类
 */
class DiskCacheInitTask implements Runnable {
    
    final ImageLoader loader;
    final File cacheDir;
    final int maxSize;
    
    DiskCacheInitTask(ImageLoader loader, File cacheDir, int maxSize) {
        this.loader = loader;
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
    }
    
    @Override
    public void run() {
        synchronized (loader.diskLock) {
            loader.diskCache = new DiskLruCache(cacheDir, maxSize);
            loader.diskLock.notifyAll();
        }
        Logger.debug(">>>>> DiskCacheWrapper created!");
    }
}
