/*
 * Runs after a failed upload. It calls the page's B() only when f() on the chain from y().a() is a
 * LoadingPage, then shows the failure toast in every case.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

class AvatarUploadFailedTask implements Runnable {
    final AvatarCompressTask task;

    AvatarUploadFailedTask(AvatarCompressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.page.y().a().f() instanceof LoadingPage) {
            task.page.B();
        }
        ToastUtil.show("上传头像失败");
    }
}
