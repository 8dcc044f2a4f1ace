/*
 * Uploads a chosen group avatar and hands the result back to CreateGroupPage on the UI thread.
 * run() builds a storage path from the user's uid and the bitmap's pixel size, then uploads the
 * bitmap. On success it records the image URL in the page's logoUrl and posts
 * AvatarUploadSuccessTask; otherwise it posts AvatarUploadFailureTask.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.lib.image.ImageSize;
import cn.talvador.playercommunity.lib.image2.Uploader;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;

import android.graphics.Bitmap;

    class AvatarUploadTask3 implements Runnable {

        final cn.talvador.playercommunity.pages.group.CreateGroupPage CreateGroupPage;
        final Bitmap bmp;

        AvatarUploadTask3(CreateGroupPage CreateGroupPage2, Bitmap bitmap) {
            this.CreateGroupPage = CreateGroupPage2;
            this.bmp = bitmap;
        }

        public void run() {
            ImageSize imageSize = new ImageSize(this.bmp.getWidth(), this.bmp.getHeight());
            String filepath = Uploader.buildImagePath(this.CreateGroupPage.userInfo.uid, imageSize);
            if (Uploader.uploadBitmap(filepath, this.bmp)) {
                // logoUrl is written before the UI task is posted, so it is already set when the
                // success toast shows; a failed upload keeps any earlier value.
                this.CreateGroupPage.logoUrl = Uploader.imageUrl(filepath);
                AvatarUploadSuccessTask customTask = new AvatarUploadSuccessTask(this);
                TaskExecutor.runOnUiThread(customTask);
                return;
            }
            AvatarUploadFailureTask failTask = new AvatarUploadFailureTask(this);
            TaskExecutor.runOnUiThread(failTask);
        }
    }
