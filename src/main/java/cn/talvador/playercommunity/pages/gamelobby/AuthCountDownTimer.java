/*
 * Drives the role-auth page's wait for an auth result. Each tick shows the remaining seconds on
 * its auth button; expiry hides the overlay, reports failure and refetches the summary.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.os.CountDownTimer;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

class AuthCountDownTimer extends CountDownTimer {
  final RoleAuthPage page;

  AuthCountDownTimer(RoleAuthPage page, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.page = page;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // Integer division truncates, so 59,400 ms left shows as 59.
    page.authButton.setText(String.format("从英雄联盟服务器获取数据中(%d秒)", millisUntilFinished / 1000));
  }

  @Override
  public void onFinish() {
    LoadingPage.dismiss(page.y());
    ToastUtil.show("连接服务器失败");
    page.authButton.setText("连接服务器失败");
    page.requestAuthSummary(true);
  }
}
