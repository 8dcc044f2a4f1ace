/*
 * Uploads a bitmap for GroupInfoPage2 and reports the result on the UI thread. The image key is
 * built from the page's current user uid and the bitmap's width and height. A successful upload
 * posts AvatarUploadSuccess with the URL derived from that key, and a failed one posts
 * AvatarUploadFailure.
 */
package cn.talvador.playercommunity.pages.group;

import android.graphics.Bitmap;

import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.lib.image.ImageSize;
import cn.talvador.playercommunity.lib.image2.Uploader;

class AvatarUploadTask implements Runnable {
    final GroupInfoPage2 page;
    final Bitmap bitmap;

    AvatarUploadTask(GroupInfoPage2 groupInfoPage2, Bitmap bitmap) {
        this.page = groupInfoPage2;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        String imageKey = Uploader.buildImagePath(page.currentUser.uid, new ImageSize(bitmap.getWidth(), bitmap.getHeight()));
        if (Uploader.uploadBitmap(imageKey, bitmap)) {
            String imageUrl = Uploader.imageUrl(imageKey);
            TaskExecutor.runOnUiThread(new AvatarUploadSuccess(this, imageUrl));
        } else {
            TaskExecutor.runOnUiThread(new AvatarUploadFailure(this));
        }
    }
}
