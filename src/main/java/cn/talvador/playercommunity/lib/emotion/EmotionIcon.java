/*
 * One emotion image inside a pack: a code that is matched in text and a path relative to the
 * pack's folder. Its bitmap is decoded lazily from the pack's source (assets, internal files or
 * external files) using the pack's shared decode options. The result is cached on the instance, so
 * later calls reuse the same Bitmap.
 */
package cn.talvador.playercommunity.lib.emotion;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;

import cn.talvador.playercommunity.legacy.lib.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class EmotionIcon {

    EmotionPack pack;

    String code;
    String path;

    /**
     * Holds the first successful decode; it stays null after a failed decode, so the next call
     * tries again.
     */
    Bitmap cachedBitmap;

    EmotionIcon() {
    }

    EmotionIcon(EmotionPack pack, String code, String path) {
        this.pack = pack;
        this.code = code;
        this.path = path;
    }

    public EmotionPack getPack() {
        return pack;
    }

    public Bitmap getBitmap(Context context) {
        // Uses high density (240) unless a caller asks for another value.
        return getBitmap(context, DisplayMetrics.DENSITY_HIGH);
    }

    public Bitmap getBitmap(Context context, int density) {
        // Icons with no path, such as a thumbnail missing from the config, have nothing to decode.
        if (path == null) {
            return null;
        }

        // Only the first successful call reads from storage.
        if (cachedBitmap == null) {
            InputStream inputStream;
            switch (pack.getSource()) {
                // A source not handled below yields null and leaves the cache empty.
                default:
                    return null;

                case ASSETS:
                    inputStream = null;
                    try {
                        // The asset path is the pack folder, which always ends in a slash,
                        // followed by the icon's relative path.
                        inputStream = context.getAssets().open(pack.getFolder() + path, AssetManager.ACCESS_BUFFER);
                        cachedBitmap = BitmapFactory.decodeStream(inputStream, null, pack.getDecodeOptions());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        IoUtils.closeQuietly(inputStream);
                    }
                    break;

                case INTERNAL_FILE:
                    cachedBitmap = decodeFile(new File(context.getFilesDir(), pack.getFolder() + path));
                    break;

                case EXTERNAL_FILE:
                    File root = null;
                    File externalFilesDir = context.getExternalFilesDir(null);
                    // External storage is used only when the app's external directory exists and
                    // the medium is mounted; otherwise root stays null and decodeFile returns
                    // null.
                    if (externalFilesDir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        root = new File(externalFilesDir, pack.getFolder() + path);
                    }
                    cachedBitmap = decodeFile(root);
                    break;
            }
        }

        // The density is written on every call, so the shared cached bitmap carries whatever
        // density the latest caller passed; for example, 240 from getBitmap(context) after 360
        // from a text span.
        if (cachedBitmap != null) {
            cachedBitmap.setDensity(density);
        }

        return cachedBitmap;
    }

    /**
     * Returns null when the file is null, is not a regular file, or fails to decode; decode errors
     * are printed and swallowed.
     */
    private Bitmap decodeFile(File file) {
        Bitmap unscaledBitmap = null;
        if (file != null && file.isFile()) {
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(file);
                unscaledBitmap = BitmapFactory.decodeStream(fis, null, pack.getDecodeOptions());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(fis);
            }
        }
        return unscaledBitmap;
    }
}
