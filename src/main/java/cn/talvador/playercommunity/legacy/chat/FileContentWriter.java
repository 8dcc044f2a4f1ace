/*
 * Copies the file referenced by its ImageDownloadCallback owner's owner into the output stream
 * given to the StreamWriter write method.
 */
package cn.talvador.playercommunity.legacy.chat;

import cn.talvador.playercommunity.legacy.lib.util.IoUtils;
import cn.talvador.playercommunity.lib.image.StreamWriter;

import java.io.FileInputStream;
import java.io.OutputStream;

class FileContentWriter implements StreamWriter {

    final ImageDownloadCallback owner;

    FileContentWriter(ImageDownloadCallback callback) {
        this.owner = callback;
    }

    /**
     * Returns false at once for a null stream. Otherwise it returns true only if the copy finishes
     * without throwing, and the input stream is closed in every case.
     */
    @Override
    public boolean write(OutputStream outputStream) {
        if (outputStream == null) {
            return false;
        } else {
            FileInputStream inputStream = null;
            boolean success = false;
            try {
                inputStream = new FileInputStream(this.owner.owner.file);
                IoUtils.copyStream(inputStream, outputStream);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(inputStream);
            }
            return success;
        }
    }
}
