/*
 * Routes the reply to an auth request. A success code dispatches by result to the page's success
 * or rejection path; a failure reports the message, drops the saved attempt and refetches the
 * summary.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.common.db.SettingsDao;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONObject;

class AuthRequestResponseHandler implements ResponseCallback {
  final RoleAuthPage page;

  AuthRequestResponseHandler(RoleAuthPage page) {
    this.page = page;
  }

  @Override
  public void onResult(JSONObject data, int code, String msg) {
    if (code == 0) {
      // Any other result value changes nothing and leaves the countdown running.
      switch (data.optInt("result")) {
        case 1: {
          page.onAuthSuccess(data);
          break;
        }
        case -1: {
          page.onAuthRejected(data);
          break;
        }
      }
    } else {
      ToastUtil.show("认证失败：" + msg);
      if (page.roleSettings != null) SettingsDao.remove(page.roleSettings);
      page.requestAuthSummary(false);
    }
  }
}
