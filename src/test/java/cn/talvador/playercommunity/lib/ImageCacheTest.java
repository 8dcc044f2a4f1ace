/*
 * Exercises the disk cache and the image loader under Robolectric with native graphics, each test
 * in its own temporary folder. The first test drives DiskLruCache directly: a CacheWriter writes
 * zero bytes and an Entry reader records what comes back. Through these it checks stored statuses,
 * eviction by total size and that entries persist for a new cache on the same directory. The
 * second test drives ImageLoader, whose results arrive later through a BitmapCallback that appends
 * to a list. await then idles the main looper until that list holds a result.
 */
package cn.talvador.playercommunity.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.talvador.playercommunity.legacy.lib.util.IoUtils;
import cn.talvador.playercommunity.lib.image.BitmapCallback;
import cn.talvador.playercommunity.lib.image.ImageLoader;
import cn.talvador.playercommunity.lib.image.ImageSize;
import cn.talvador.playercommunity.lib.storage.CacheReader;
import cn.talvador.playercommunity.lib.storage.CacheWriter;
import cn.talvador.playercommunity.lib.storage.DiskLruCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The disk cache under images and API answers, and the expiry of stored images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCacheTest {

    /**
     * The rule gives every test a fresh root that is deleted afterwards, so the "disk" and
     * "images" folders made below it never carry entries from one test into another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each entry gets count zero bytes. The writer returns true on success and false if the stream
     * throws, so a put that fails to write can be told apart from one that succeeds.
     */
    private static CacheWriter bytes(final int count) {
        return new CacheWriter() {
            @Override
            public boolean write(java.io.OutputStream out) {
                try {
                    out.write(new byte[count]);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        };
    }

    /**
     * status starts at -1 so a test can tell whether the cache ever called setStatus. data holds
     * the whole stream the cache handed over.
     */
    private static class Entry implements CacheReader {
        int status = -1;
        byte[] data;

        @Override
        public boolean read(FileInputStream in) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // The whole stream is copied before returning true, so data.length is the full stored
            // size (1000 in the test).
            IoUtils.copyStream(in, out);
            data = out.toByteArray();
            return true;
        }

        @Override
        public void setStatus(int status) {
            this.status = status;
        }
    }

    @Test
    public void diskCacheKeepsStatusEvictsLeastRecentlyUsedAndSurvivesRestart() throws Exception {
        File dir = folder.newFolder("disk");
        // The limit is 2500 and every entry is 1000 bytes: a and b fit at 2000, but adding c would
        // reach 3000, so one entry has to go.
        DiskLruCache cache = new DiskLruCache(dir, 2500);
        assertTrue(cache.put("a", 7, bytes(1000)));
        assertTrue(cache.put("b", 8, bytes(1000)));
        Entry a = new Entry();
        // Reading a after both puts makes b the least recently used entry, which is why b, not a,
        // is the one gone after c is stored.
        assertTrue(cache.get("a", a));
        assertEquals(7, a.status);
        assertEquals(1000, a.data.length);
        assertTrue(cache.put("c", 9, bytes(1000)));
        assertFalse("least recently used entry is evicted", cache.get("b", new Entry()));

        // A second instance opened on the same directory must still find c with status 9, so both
        // the data and the status are kept in the folder and not only in the first object.
        DiskLruCache reopened = new DiskLruCache(dir, 2500);
        Entry c = new Entry();
        assertTrue(reopened.get("c", c));
        assertEquals(9, c.status);
        reopened.remove("c");
        assertFalse(reopened.get("c", new Entry()));
    }

    /**
     * Polls up to 1500 times at 10 ms each, about 15 seconds, and idles the main looper on every
     * pass so callbacks posted to the main thread run. It then asserts exactly one result, so a
     * callback that never fires or fires twice fails here.
     */
    private Bitmap await(final List<Bitmap> results) throws InterruptedException {
        for (int i = 0; i < 1500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.size());
        return results.get(0);
    }

    /**
     * Appends every delivered bitmap, null included, which is how the expired case becomes a null
     * result.
     */
    private static BitmapCallback into(final List<Bitmap> results) {
        return new BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                results.add(bitmap);
            }
        };
    }

    @Test
    public void imageLoaderStoresBitmapsByKeyDropsExpiredOnesAndLoadsFiles() throws Exception {
        File dir = folder.newFolder("images");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // The loader gets two limits of 4 MiB and 10 MiB together with the folder that holds its
        // disk entries.
        ImageLoader loader = new ImageLoader(context, dir, 4 * 1024 * 1024, 10 * 1024 * 1024);
        // The third argument sets how long an entry lasts: 60 keeps qr_url1 readable, while -10
        // makes qr_url2 already expired when it is read, so its callback gets null.
        loader.putBitmap("qr_url1", bitmap, 60);
        loader.putBitmap("qr_url2", bitmap, -10);

        List<Bitmap> fresh = new ArrayList<Bitmap>();
        loader.getBitmap("qr_url1", into(fresh));
        assertNotNull(await(fresh));
        List<Bitmap> expired = new ArrayList<Bitmap>();
        loader.getBitmap("qr_url2", into(expired));
        assertNull(await(expired));

        // The pause gives the first loader time to finish storing before a new loader reads the
        // same directory. The new loader has nothing in memory, so a width of 40 shows the bitmap
        // came from disk.
        Thread.sleep(200);
        ImageLoader restarted = new ImageLoader(context, dir, 4 * 1024 * 1024, 10 * 1024 * 1024);
        List<Bitmap> fromDisk = new ArrayList<Bitmap>();
        restarted.getBitmap("qr_url1", into(fromDisk));
        Bitmap stored = await(fromDisk);
        assertEquals(40, stored.getWidth());

        File png = folder.newFile("photo.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        List<Bitmap> fromFile = new ArrayList<Bitmap>();
        // A 400x200 PNG requested at 100x100 must come back smaller but not under the target. For
        // example, halving it gives a width of 200, which passes 100 <= width < 400.
        restarted.loadBitmap(png.getAbsolutePath(), new ImageSize(100, 100), into(fromFile));
        Bitmap sampled = await(fromFile);
        assertTrue(sampled.getWidth() < 400 && sampled.getWidth() >= 100);
    }
}
