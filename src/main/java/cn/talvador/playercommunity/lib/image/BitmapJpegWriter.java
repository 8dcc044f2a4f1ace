/*
 * Disk-cache writer for BitmapPutTask: it compresses the task's bitmap as JPEG, at the loader's
 * jpegQuality, straight into the stream the cache supplies.
 */
package cn.talvador.playercommunity.lib.image;

import android.graphics.Bitmap;

import java.io.OutputStream;

import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.lib.storage.CacheWriter;

/**
 * 将图片存入磁盘缓存
 */
class BitmapJpegWriter implements CacheWriter {
    
    final BitmapPutTask task;
    
    BitmapJpegWriter(BitmapPutTask task) {
        this.task = task;
    }
    
    @Override
    public boolean write(OutputStream outputStream) {
        // A null stream is logged with the task's url and reported as a failed write.
        if (outputStream == null) {
            Logger.warn(">>>> failed to put bitmap in disk cache: %s" + task.url);
            return false;
        }
        return task.bitmap.compress(Bitmap.CompressFormat.JPEG, task.loader.jpegQuality, outputStream);
    }
}
