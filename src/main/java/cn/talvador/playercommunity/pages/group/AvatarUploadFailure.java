/*
 * Runnable that reports a failed avatar upload for an AvatarUploadTask: it calls the page's B()
 * only when a LoadingPage is on top, then shows a failure toast.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

class AvatarUploadFailure implements Runnable {
  final AvatarUploadTask owner;

  AvatarUploadFailure(AvatarUploadTask owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.page.y().a().f() instanceof LoadingPage) {
      owner.page.B();
    }
    ToastUtil.show("上传头像失败");
  }
}
