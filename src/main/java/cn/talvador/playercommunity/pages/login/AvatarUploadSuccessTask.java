/*
 * AvatarUploadTask posts this to the UI thread after a successful upload. It calls B() if v().f()
 * is a LoadingPage, then puts the uploaded bitmap into the page's avatar view and shows a toast.
 */
package cn.talvador.playercommunity.pages.login;

import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.common.util.ToastUtil;

class AvatarUploadSuccessTask implements Runnable {
    final AvatarUploadTask task;

    AvatarUploadSuccessTask(AvatarUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.page.v().f() instanceof LoadingPage) {
            task.page.B();
        }

        task.page.avatarView.setImageBitmap(task.bitmap);
        ToastUtil.show("\u4e0a\u4f20\u6210\u529f");
    }
}
