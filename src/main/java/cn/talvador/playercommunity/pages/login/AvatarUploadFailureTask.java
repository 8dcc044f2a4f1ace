/*
 * Runs on the UI thread when AvatarUploadTask's upload returns false. It calls B() on the page if
 * v().f() is a LoadingPage, then shows a toast.
 */
package cn.talvador.playercommunity.pages.login;

import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.common.util.ToastUtil;

class AvatarUploadFailureTask implements Runnable {
    final AvatarUploadTask task;

    AvatarUploadFailureTask(AvatarUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.page.v().f() instanceof LoadingPage) {
            task.page.B();
        }

        ToastUtil.show("\u4e0a\u4f20\u5931\u8d25");
    }
}
