/*
 * Runs on the UI thread after a successful upload, by which time AvatarUploadTask3 has already
 * stored the new logoUrl on the page.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

    class AvatarUploadSuccessTask implements Runnable {

        final AvatarUploadTask3 task;

        AvatarUploadSuccessTask(AvatarUploadTask3 avatarUploadTask3) {
            this.task = avatarUploadTask3;
        }

        public void run() {
            // B() is called only when v().f() is a LoadingPage.
            if (this.task.CreateGroupPage.v().f() instanceof LoadingPage) {
                this.task.CreateGroupPage.B();
            }
            // Shows the same Bitmap that was uploaded, taken from the task rather than loaded
            // again from logoUrl.
            this.task.CreateGroupPage.groupAvatarView.setImageBitmap(this.task.bmp);
            ToastUtil.show("上传成功");
        }
    }
