/*
 * Builds the DiskLruCache for a NetworkCache on a worker thread and publishes it under diskLock.
 * notifyAll wakes threads blocked in ClearDiskTask or loadFromDisk that are waiting for the field
 * to become non-null.
 */
package cn.talvador.playercommunity.lib.cache;

import java.io.File;

import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.lib.storage.DiskLruCache;

class DiskCacheOpenTask implements Runnable {
    
    final NetworkCache owner;
    final File dir;
    final int diskSize;
    
    DiskCacheOpenTask(NetworkCache owner, File dir, int diskSize) {
        this.owner = owner;
        this.dir = dir;
        this.diskSize = diskSize;
    }
    
    @Override
    public void run() {
        synchronized (owner.diskLock) {
            owner.diskCache = new DiskLruCache(dir, diskSize);
            owner.diskLock.notifyAll();
        }
        Logger.debug(">>>>> DiskCacheWrapper created!");
    }
}
