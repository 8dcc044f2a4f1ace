/*
 * Routes the reply to SearchFriendPage's search request. On success it opens a group, user or
 * public-account page from the returned biz_id and biz_name; otherwise it shows the server's
 * message in a toast.
 */
package cn.talvador.playercommunity.pages.common;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.pages.group.GroupInfoPage2;
import cn.talvador.playercommunity.pages.personal.PublicAccountInfoPage;
import cn.talvador.playercommunity.pages.personal.UserInfoPage;

import org.json.JSONObject;

class SearchResultHandler implements ResponseCallback {

  final SearchFriendPage page;

  SearchResultHandler(SearchFriendPage page) {
    this.page = page;
  }

  @Override
  public void onResult(JSONObject data, int errCode, String message) {
    // Called before either branch, so it runs on success and on error alike.
    page.B();
    if (errCode == 0) {
      if (page.searchType == 2) {
        new GroupInfoPage2(page.y()).setGroupId(data.optInt("biz_id")).setMode(2).a(null, true);
      } else {
        // optInt yields 0 when biz_type is absent, which falls into the final else and shows the
        // wrong-type toast.
        int bizType = data.optInt("biz_type");
        if (bizType == 1) {
          new UserInfoPage(page.y())
              .setTargetUser(data.optInt("biz_id"), data.optString("biz_name"))
              .a(null, true);
        } else if (bizType == 2) {
          new PublicAccountInfoPage(page.y())
              .init(data.optInt("biz_id"), data.optString("biz_name"))
              .a(null, true);
        } else {
          ToastUtil.show("用户类型不正确");
        }
      }
    } else {
      ToastUtil.show(message);
    }
  }
}
