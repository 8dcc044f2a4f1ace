/*
 * Downloads a URL with the shared OkHttp client into an output stream, with optional progress
 * callbacks and a bounded number of attempts. The File overload opens a FileOutputStream and the
 * short stream overload passes no listener; both delegate to the core method. It retries
 * unsuccessful responses and failures before any byte arrives, stops after a partial write, and
 * closes the destination once the attempts end.
 */
package cn.talvador.playercommunity.legacy.lib.util;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import cn.talvador.playercommunity.lib.http.HttpClientHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/*
 * 这是一个工具类
 */
public class DownloadHelper {
    /**
     * Called synchronously on the thread running download; onError gets null when the last attempt
     * has an unsuccessful status.
     */
    public static interface OnProgressUpdateListener {
        void onProgressUpdate(long loadedLength, long totalLength);
        void onComplete();
        void onError(Exception e);
    }

    /**
     * 下载文件到本地
     *
     * @param url      url链接
     * @param file     文件保存的路径
     * @return 下载是否成功
     */
    public static boolean download(String url, File file, int maxRetry,
                                   OnProgressUpdateListener listener) {
        boolean result = false;
        try {
            // Opening creates or truncates the file; if that fails, false is returned with no
            // callback.
            result = download(url, new FileOutputStream(file), maxRetry,
                    listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean download(String url, OutputStream destStream, int maxRetry) {
        return download(url, destStream, maxRetry, null);
    }

    public static boolean download(String url, OutputStream destStream, int maxRetry,
                                   OnProgressUpdateListener listener) {
        boolean result = false;

        // Zero or negative still gives one attempt.
        maxRetry = (maxRetry <= 0 ? 1 : maxRetry);

        byte[] buf = null;
        long loadedLength;
        InputStream stream = null;

        // Built once and re-executed on every attempt.
        Request request = new Request.Builder().url(url).get().build();

        // Runs at most maxRetry attempts, so maxRetry is 0 inside the body only on the last allowed one.
        // For example, 3 gives attempts with maxRetry at 2, 1 and 0.
        while (--maxRetry >= 0) {
            loadedLength = 0;
            try {
                Response response = HttpClientHolder.getClient().newCall(request)
                        .execute();
                if (!response.isSuccessful()) {
                    // 最后一次尝试仍失败时通知错误
                    if (maxRetry == 0 && listener != null) {
                        listener.onError(null);
                    }
                    continue;
                }
                // A missing header reports 0 as the total; a non-numeric or too-large value throws
                // and counts as a failed attempt.
                int contentLength = Integer.parseInt(response.header("Content-Length", "0"));
                stream = response.body().byteStream();

                if (buf == null) {
                    // Allocated once and reused across attempts.
                    buf = new byte[4196];
                }

                int len;
                while ((len = stream.read(buf)) != -1) {
                    loadedLength += len;
                    if (listener != null) {
                        // Progress is reported before each chunk is written.
                        listener.onProgressUpdate(loadedLength, contentLength);
                    }
                    destStream.write(buf, 0, len);
                }
                // 当循环正常退出则下载成功
                result = true;
                if (listener != null) {
                    listener.onComplete();
                }
                break;
            } catch (Exception e) {
                e.printStackTrace();
                // Reported on the final attempt, or after partial data, in which case the loop
                // stops below.
                if ((maxRetry == 0 || loadedLength > 0) && listener != null) {
                    listener.onError(e);
                }
                // Part of the body may already be in destStream, which cannot be rewound.
                if (loadedLength > 0) {
                    break;
                }
            } finally {
                IoUtils.closeQuietly(stream);
            }
        }
        // Closed once all attempts are done, so the caller's destStream is always closed by this
        // method.
        IoUtils.closeQuietly(destStream);

        return result;
    }
}
