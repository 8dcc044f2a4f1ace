/*
 * Uploads a picked avatar bitmap away from the page and reports the outcome. It builds a storage
 * path from the user's uid and the bitmap's width and height, and uploads the bitmap to that path.
 * It then posts AvatarUploadSuccessTask with the image URL, or AvatarUploadFailedTask, through
 * TaskExecutor.runOnUiThread.
 */
package cn.talvador.playercommunity.pages.personal;

import android.graphics.Bitmap;

import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.lib.image.ImageSize;
import cn.talvador.playercommunity.lib.image2.Uploader;

class AvatarCompressTask implements Runnable {
    final PersonalInfoPage page;
    final Bitmap bitmap;

    AvatarCompressTask(PersonalInfoPage page, Bitmap bitmap) {
        this.page = page;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        String path = Uploader.buildImagePath(page.userInfo.uid, new ImageSize(bitmap.getWidth(), bitmap.getHeight()));
        // The URL is derived from the same path only after a successful upload.
        if (Uploader.uploadBitmap(path, bitmap)) {
            String url = Uploader.imageUrl(path);
            TaskExecutor.runOnUiThread(new AvatarUploadSuccessTask(this, url));
        } else {
            TaskExecutor.runOnUiThread(new AvatarUploadFailedTask(this));
        }
    }
}
