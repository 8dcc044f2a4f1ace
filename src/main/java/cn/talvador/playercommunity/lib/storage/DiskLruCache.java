/*
 * Keeps an in-memory, access-ordered index of the cache files (file name to byte length) and a
 * running byte total, rebuilt from the directory at construction. get marks an entry as used and
 * streams it to a CacheReader. put writes to a temporary file, renames it into place, then evicts
 * from the least recently used end until the total fits. remove drops one entry. Index updates and
 * renames run under the instance lock, while reading and writing file content run outside it, so
 * several threads can use the cache at once.
 */
package cn.talvador.playercommunity.lib.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.talvador.playercommunity.legacy.lib.util.IoUtils;

/**
 * Size-bounded file cache: one file per key (an int status, then the content), least recently
 * used entries are deleted first. Recency is kept in the files' modification times, so it
 * survives restarts.
 */
public class DiskLruCache {

    private final File dir;
    private final long maxBytes;
    /**
     * Access-ordered because the third constructor argument is true: a get or put moves the key to
     * the end, so iteration starts at the least recently used file. Keys are the hashed file
     * names.
     */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<String, Long>(16, 0.75f, true);
    /**
     * Sum of the indexed file lengths, each including its 4-byte status header. Only put compares
     * it with maxBytes, so the total loaded at construction can exceed the limit until the next
     * put.
     */
    private long size;

    public DiskLruCache(File dir, int maxBytes) {
        this.dir = dir;
        this.maxBytes = maxBytes;
        dir.mkdirs();
        File[] files = dir.listFiles();
        // listFiles returns null when the directory cannot be listed; the cache then starts empty.
        if (files == null) {
            return;
        }
        // Oldest modification time first, so putting the files into the access-ordered map in this
        // order rebuilds the recency they had when last used.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            // Temporary files left by puts that never finished are deleted and not counted.
            if (file.getName().endsWith(".tmp")) {
                file.delete();
            } else {
                entries.put(file.getName(), file.length());
                size += file.length();
            }
        }
    }

    public boolean get(String key, CacheReader reader) {
        String name = fileName(key);
        File file = new File(dir, name);
        synchronized (this) {
            if (entries.get(name) == null) {
                return false;
            }
            // The file time is refreshed so recency survives a restart. The map lookup above has
            // already moved the entry to the recent end.
            file.setLastModified(System.currentTimeMillis());
        }
        // The file is read outside the lock, so an eviction or remove on another thread can delete
        // it first; the resulting IOException makes get return false.
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            // Reads the 4-byte status written by put and leaves the stream at the content for the
            // reader. setStatus runs only after read has finished.
            int status = new DataInputStream(stream).readInt();
            boolean result = reader.read(stream);
            reader.setStatus(status);
            return result;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(stream);
        }
    }

    public boolean put(String key, int status, CacheWriter writer) {
        String name = fileName(key);
        // The temporary name carries the thread id, so two threads putting the same key never
        // write into the same file.
        File tmp = new File(dir, name + "." + Thread.currentThread().getId() + ".tmp");
        FileOutputStream stream = null;
        boolean written = false;
        try {
            stream = new FileOutputStream(tmp);
            new DataOutputStream(stream).writeInt(status);
            written = writer.write(stream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(stream);
        }
        // Measured before the lock is taken. The length includes the status header and is 0 if the
        // file was never created.
        long length = tmp.length();
        synchronized (this) {
            // A writer returning false, an IOException or a failed rename all discard the
            // temporary file and leave any older entry for the key untouched.
            if (!written || !tmp.renameTo(new File(dir, name))) {
                tmp.delete();
                return false;
            }
            Long old = entries.put(name, length);
            // Replacing an entry counts only the difference: with an old length of 1000, a new
            // length of 1500 and a size of 9000, size becomes 9500.
            size += length - (old == null ? 0 : old);
            Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
            // Walks from the least recently used entry and skips the entry just written, which
            // survives even when it alone exceeds maxBytes (every other entry is then deleted).
            // Example: maxBytes 10000, size 10500 and an eldest entry of 800 bytes give a size of
            // 9700, and the loop stops.
            while (size > maxBytes && it.hasNext()) {
                Map.Entry<String, Long> eldest = it.next();
                if (!eldest.getKey().equals(name)) {
                    new File(dir, eldest.getKey()).delete();
                    size -= eldest.getValue();
                    it.remove();
                }
            }
        }
        return true;
    }

    public synchronized void remove(String key) {
        String name = fileName(key);
        Long old = entries.remove(name);
        // An unknown key changes nothing.
        if (old != null) {
            size -= old;
            new File(dir, name).delete();
        }
    }

    private static String fileName(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // Signum 1 reads the digest as a positive number, and %032x pads with leading zeros,
            // so every name is 32 hex digits and none ends in .tmp.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Fallback when MD5 or UTF-8 is unavailable: the key's decimal hash code.
            return String.valueOf(key.hashCode());
        }
    }
}
