/*
 * Writes the previewed image, turned by the chosen number of quarter turns, to a file in the
 * background and passes its path on through the page. The progress bar is shown before the work
 * and hidden after it, followed by a call to page.a_(true).
 */
package cn.talvador.playercommunity.pages.common;

import android.os.AsyncTask;
import android.view.View;

import cn.talvador.playercommunity.legacy.lib.util.BitmapUtils;
import cn.talvador.playercommunity.legacy.pages.chat.ChatItemHolder;

import java.io.File;

class RotateImageTask extends AsyncTask<Integer, Void, Boolean> {
    final ImagePreviewPage page;
    RotateImageTask(ImagePreviewPage page) {
        this.page = page;
    }

    @Override
    protected void onPreExecute() {
        page.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        this.finishRotate(success);
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        return this.doRotate(params);
    }

    protected Boolean doRotate(Integer... params) {
        boolean rotated = false;
        if (params != null && params.length != 0) {
            // The index becomes degrees: index 3 gives 270.
            File file = BitmapUtils.decodeToFileRotated(page.y(), page.imageUri, BitmapUtils.MAX_DIMENSION, params[0] * 90);
            String localPath = null;
            if (file != null) {
                localPath = file.getAbsolutePath();
            }

            if (localPath != null) {
                page.e(new ChatItemHolder(279554, localPath));
            }

            // True whenever an index was given, whether or not a file was produced.
            rotated = true;
        }

        return rotated;
    }

    protected void finishRotate(Boolean rotated) {
        page.progressBar.setVisibility(View.GONE);
        page.a_(true);
    }
}
