/*
 * Response callback that does nothing on success and shows the server's error message as a toast
 * for any nonzero error code, for requests whose success needs no page update.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONObject;

class ToastOnFailureCallback implements ResponseCallback {
  final GroupInfoPage2 page;

  ToastOnFailureCallback(GroupInfoPage2 page) {
    this.page = page;
  }

  @Override
  public void onResult(JSONObject json, int errorCode, String errorMessage) {
    if (errorCode != 0) {
      ToastUtil.show(errorMessage);
    }
  }
}
