/*
 * Downloads one voice file on a background thread and passes its progress and outcome to a
 * VoiceDownloader.ProgressListener on the UI thread. execute needs the URL first and the target
 * path second. DownloadHelper reports byte counts to this task, which turns them into percentages
 * through publishProgress. The boolean result reaches dispatchResult through onPostExecute. cancel
 * only clears the active flag, so later progress and completion are no longer passed on, while a
 * failure is still reported.
 */
package cn.talvador.playercommunity.legacy.pages.chat.voice;

import android.os.AsyncTask;

import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.lib.util.DownloadHelper;

import java.io.File;

/**
 * <p/>
 * 下载语音文件，转发进度更新事件
 */
public class VoiceDownloadTask extends AsyncTask<String, Integer, Boolean> implements DownloadHelper.OnProgressUpdateListener {

    private boolean active = true;
    private VoiceDownloader.ProgressListener progressListener;

    VoiceDownloadTask(VoiceDownloader.ProgressListener listener) {
        progressListener = listener;
    }

    public void cancel() {
        active = false;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        Boolean result = null;
        // With fewer than two parameters the result stays null, and dispatchResult treats that as
        // failure, just like false.
        if (params != null && params.length >= 2) {
            String url = params[0];
            String target = params[1];
            File targetFile = new File(target);
            result = DownloadHelper.download(url, targetFile, 2, this);
            if (!result && targetFile.exists()) {
                targetFile.delete();    // 下载不成功，删除未完成的文件
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        dispatchResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        dispatchProgress(values);
    }


    // --------------------------------------------------
    //  实现DownloadHelper.OnProgressUpdateListener接口
    //  转发进度事件用
    // --------------------------------------------------

    @Override
    public void onProgressUpdate(long downloadedSize, long totalSize) {
        // Multiplying before dividing keeps the integer percentage exact enough, e.g. 512 of 2048
        // bytes gives 25; an unknown or zero total reports 0.
        int progress = totalSize > 0 ? (int) (downloadedSize * 100 / totalSize) : 0;
        publishProgress(progress);
    }

    @Override
    public void onComplete() {
        // 在doInBackground()执行完之后会回调
        // onPostExecute方法，所以这里不需要调用
    }

    @Override
    public void onError(Exception e) {
        // 在doInBackground()执行完之后会回调
        // onPostExecute方法，所以这里不需要调用
        if (null != e) {
            Logger.error("download voice file fail: \n" + e.getMessage());
        }
    }

    protected void dispatchProgress(Integer... values) {
        if (null != progressListener && null != values && values.length > 0 && active) {
            progressListener.onProgressUpdate(values[0]);
        }
    }

    protected void dispatchResult(Boolean result) {
        if (null != progressListener) {
            if (null != result && result) {
                if (active) {
                    progressListener.onComplete();
                }
            } else {
                progressListener.onError();
            }
        }
    }

}
