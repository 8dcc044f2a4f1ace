package cn.talvador.playercommunity.common.image;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;

import cn.talvador.playercommunity.lib.image.ImageLoader;

import java.io.File;

/**
 * initialize must run before display or getImageCache; until then imageCache is null and display
 * throws.
 */
public class ImageCacheManager {

    private static ImageLoader imageCache;

    public static void initialize(Context context) {
        File cacheDir;
        File externalFilesDir = context.getExternalFilesDir(null);
        // Uses external app storage only when it exists and is mounted, and falls back to internal
        // files otherwise.
        if (externalFilesDir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = new File(externalFilesDir.getAbsolutePath() + "/cache/image");
        } else {
            cacheDir = new File(context.getFilesDir().getAbsolutePath() + "/cache/image");
        }

        // Memory cache: 30% of the app's memory class
        int maxSize = (int) (((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryClass() * 1024 * 1024 * 0.3f);

        // 300 * 1024 * 1024 = 314,572,800 bytes.
        final int DISK_CACHE_SIZE = 300 * 1024 * 1024; // 300MB

        cacheDir.mkdirs();
        imageCache = new ImageLoader(context, cacheDir, maxSize, DISK_CACHE_SIZE);
    }

    public static ImageLoader getImageCache() {
        return imageCache;
    }

    public static void display(ImageView imageView, String url) {
        imageCache.display(imageView, url, false);
    }

    public static void display(ImageView imageView, String url, int placeholderResId) {
        imageCache.display(imageView, url, placeholderResId, false);
    }
}
