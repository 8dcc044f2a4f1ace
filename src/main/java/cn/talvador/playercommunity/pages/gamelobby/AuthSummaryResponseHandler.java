/*
 * Applies the auth summary reply to the role-auth page. On success it stores the reply as auth
 * info, shows its icon and enables the auth button; on failure it disables the button and shows
 * the retry state.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class AuthSummaryResponseHandler implements ResponseCallback {
  final RoleAuthPage page;

  AuthSummaryResponseHandler(RoleAuthPage page) {
    this.page = page;
  }

  @Override
  public void onResult(JSONObject data, int code, String msg) {
    if (code == 0) {
      LoadingPage.dismiss(page.y());
      // Later auth requests send this object's id and save it with a timestamp.
      page.authInfo = data;
      ImageCacheManager.display(page.avatarView, page.authInfo.optString("icon"), R.drawable.talvador_icon_auth);
      page.authButton.setEnabled(true);
      page.authButton.setText("头像已换，点击认证");
      if (!page.isContentVisible()) page.showContent();
    } else {
      ToastUtil.show("获取认证信息失败");
      page.authButton.setEnabled(false);
      page.showRetryError();
    }
  }
}
