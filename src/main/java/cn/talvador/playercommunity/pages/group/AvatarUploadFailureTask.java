/*
 * Runs on the UI thread after AvatarUploadTask3 finds that Uploader.uploadBitmap returned false,
 * and reaches the page only through the task's CreateGroupPage field.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

    class AvatarUploadFailureTask implements Runnable {
        final AvatarUploadTask3 task;

        AvatarUploadFailureTask(AvatarUploadTask3 avatarUploadTask3) {
            this.task = avatarUploadTask3;
        }

        public void run() {
            // B() is called only when v().f() is a LoadingPage.
            if (this.task.CreateGroupPage.v().f() instanceof LoadingPage) {
                this.task.CreateGroupPage.B();
            }
            // The failure toast shows whether or not B() ran, and the page's logoUrl is left as it
            // was.
            ToastUtil.show("上传失败");
        }
    }
