/*
 * Pairs a bitmap with an integer status for the image caches. It plugs into the disk cache as a
 * CacheReader, whose setStatus records the status.
 */
package cn.talvador.playercommunity.lib.image;

import android.graphics.Bitmap;

import java.io.FileInputStream;

import cn.talvador.playercommunity.lib.storage.CacheReader;

class BitmapHolder implements CacheReader {

    final ImageLoader loader;
    protected Bitmap bitmap;
    protected int status;

    public BitmapHolder(ImageLoader loader) {
        this.loader = loader;
    }

    public BitmapHolder(ImageLoader loader, Bitmap bitmap, int status) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.status = status;
    }

    /**
     * Counts the pixel buffer as row bytes times height. For example, a 100x50 ARGB_8888 bitmap
     * counts 400*50 = 20000, and a null bitmap counts 0.
     */
    public int size() {
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    public boolean read(FileInputStream inputStream) {
        return false;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

}
