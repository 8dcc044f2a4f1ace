/*
 * Callback that takes one cached entry's content stream after DiskLruCache.get has read the
 * leading status int.
 */
package cn.talvador.playercommunity.lib.storage;

import java.io.FileInputStream;

/**
 * Reads one disk cache entry; setStatus receives the int stored with it.
 */
public interface CacheReader {
    boolean read(FileInputStream inputStream);

    void setStatus(int status);
}
