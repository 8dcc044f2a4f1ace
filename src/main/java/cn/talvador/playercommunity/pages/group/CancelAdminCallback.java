/*
 * Handles the reply to a cancel-admin request. On error code 0 it sets the member's role_type to 0
 * and moves the member to the end of the list matching the search state, and also of the full
 * member list while a search is active, then redraws the adapter. Any other code shows the
 * server's message as a toast.
 */
package cn.talvador.playercommunity.pages.group;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CancelAdminCallback implements ResponseCallback {
  final CancelAdminConfirmListener confirmListener;

  CancelAdminCallback(CancelAdminConfirmListener confirmListener) {
    this.confirmListener = confirmListener;
  }

  @Override
  public void onResult(JSONObject json, int errorCode, String errorMessage) {
    try {
      if (errorCode == 0) {
        confirmListener.member.put("role_type", 0);
        if (TextUtils.isEmpty(confirmListener.page.searchKeyword)) {
          // position is the row index captured when the dialog opened, so it must still point at
          // this member. Removing and then adding at size() moves the member to the tail.
          confirmListener.page.members.remove(confirmListener.position);
          confirmListener.page.members.add(confirmListener.page.members.size(), confirmListener.member);
        } else {
          confirmListener.page.searchResults.remove(confirmListener.position);
          confirmListener.page.searchResults.add(confirmListener.page.searchResults.size(), confirmListener.member);
          if (null != confirmListener.page.members && confirmListener.page.members.size() > 0) {
            // indexOfMember returns members.size() when no uid matches, so the check below skips
            // the move when the member isn't in the full list.
            int currentPosition = confirmListener.page.indexOfMember(confirmListener.member);
            if (currentPosition < confirmListener.page.members.size()) {
              confirmListener.page.members.remove(currentPosition);
              confirmListener.page.members.add(confirmListener.page.members.size(), confirmListener.member);
            }
          }
        }
        confirmListener.page.memberAdapter.notifyDataSetChanged();
      } else {
        ToastUtil.show(errorMessage);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
