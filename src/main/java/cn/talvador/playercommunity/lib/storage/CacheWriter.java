/*
 * Callback that DiskLruCache.put uses to stream an entry's content after the status int it has
 * already written.
 */
package cn.talvador.playercommunity.lib.storage;

import java.io.OutputStream;

/**
 * Writes the content of one disk cache entry; false discards the entry.
 */
public interface CacheWriter {
    boolean write(OutputStream outputStream);
}
