/*
 * Uploads an avatar bitmap for RegisterInfoPage away from the UI thread. It builds an image path
 * from the bitmap's width and height, uploads the bitmap, and logs the result as a registration
 * step. On success it stores the image URL on the page. It then posts a success or failure task to
 * the UI thread for the view updates.
 */
package cn.talvador.playercommunity.pages.login;

import android.graphics.Bitmap;

import cn.talvador.playercommunity.logging.ActionLogger;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.lib.image.ImageSize;
import cn.talvador.playercommunity.lib.image2.Uploader;

class AvatarUploadTask implements Runnable {
    final RegisterInfoPage page;
    final Bitmap bitmap;

    AvatarUploadTask(RegisterInfoPage page, Bitmap bitmap) {
        this.page = page;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        String imagePath = Uploader.buildImagePath(0, new ImageSize(bitmap.getWidth(), bitmap.getHeight()));
        boolean uploadSuccess = Uploader.uploadBitmap(imagePath, bitmap);

        ActionLogger.logAction("registration_procedure",
                "step_3_register_upload_avatar_finished", String.valueOf(uploadSuccess), null);

        if (uploadSuccess) {
            // avatarUrl is written on this worker thread, before the success task is posted.
            page.avatarUrl = Uploader.imageUrl(imagePath);
            TaskExecutor.runOnUiThread(new AvatarUploadSuccessTask(this));
        } else {
            TaskExecutor.runOnUiThread(new AvatarUploadFailureTask(this));
        }
    }
}
