/*
 * Static helpers for voice files: they map a name to a cache path under the files subdirectory
 * cache/aud, move an existing file into that cache, and start a background download task that
 * reports to a three-callback listener.
 */
package cn.talvador.playercommunity.legacy.pages.chat.voice;

import android.content.Context;

import cn.talvador.playercommunity.legacy.utils.FileUtils;

import java.io.File;

public class VoiceDownloader {
    public static String getCachePath(Context context, String fileName) {
        File dir = FileUtils.getFilesSubdir(context, "cache/aud");
        // The cache name is "a_" plus the name's hash code (for example "a_-1234"), so two names
        // with equal hashes map to the same path.
        String f = "a_" + fileName.hashCode();
        return dir.getAbsolutePath() + File.separator + f;
    }

    // 文件转存失败返回null, 成功返回完整路径名.
    public static String getCachedFile(Context context, File file, String fileName) {
        String dest = getCachePath(context, fileName);
        if (!FileUtils.moveFile(file.getAbsolutePath(), dest)) {
            return null;
        }
        return dest;
    }

    public static VoiceDownloadTask startDownload(String url, String dest, ProgressListener listener) {
        VoiceDownloadTask task = new VoiceDownloadTask(listener);
        task.execute(url, dest);
        return task;
    }

    public interface ProgressListener {
        void onProgressUpdate(int index);

        void onComplete();

        void onError();
    }
}
