/*
 * Writes the image stream into the public Pictures directory, named after the URL's last path
 * segment, then shows a toast and broadcasts a media scanner request for the file. Returns true
 * only after a full copy. A null stream or any exception returns false, and exceptions are logged
 * and toasted instead.
 */
package cn.talvador.playercommunity.legacy.pages.general;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.lib.util.IoUtils;
import cn.talvador.playercommunity.lib.image.StreamReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class SaveImageCallback implements StreamReader {
    final SaveImageTask task;

    SaveImageCallback(SaveImageTask task) {
        this.task = task;
    }

    @Override
    public boolean read(InputStream inputStream) {
        if (inputStream != null) {
            FileOutputStream fos = null;
            try {
                File path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES);

                path.mkdirs();
                // The name is everything after the last '/'. a/b/pic.jpg gives pic.jpg, and a URL
                // with no slash is used whole because lastIndexOf returns -1. A file with the same
                // name is overwritten.
                File file = new File(path, task.url
                        .substring(task.url.lastIndexOf('/') + 1));
                fos = new FileOutputStream(file);
                IoUtils.copyStream(inputStream, fos);

                ToastUtil.show("已保存到 " + file.getAbsolutePath());
                task.page.y().sendBroadcast(new Intent(Intent.
                        ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" +
                        file.getAbsolutePath())));

                return true;
            } catch (Exception e) {
                Logger.debug("save file error: %s", e.getMessage());
                ToastUtil.show("保存图片失败");
            } finally {
                IoUtils.closeQuietly(fos);
            }
        }

        return false;
    }
}
