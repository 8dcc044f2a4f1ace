/*
 * Confirm listener for the cancel-admin dialog. On confirm it posts group.cancelAdmin with the
 * group id, the current user's uid and the member's uid. It passes itself to CancelAdminCallback,
 * which reads page, member and position from these fields. Cancel does nothing.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;

import org.json.JSONException;
import org.json.JSONObject;

class CancelAdminConfirmListener implements QuestionAlertPage.OnButtonClickListener {
  final GroupMemberPage page;
  final JSONObject member;
  final int position;

  CancelAdminConfirmListener(GroupMemberPage page, JSONObject member, int position) {
    this.page = page;
    this.member = member;
    this.position = position;
  }

  @Override
  public void onConfirmed() {
    try {
      JSONObject params = new JSONObject();
      params.put("group_id", page.groupId);
      params.put("uid", page.userInfo.uid);
      // optInt yields 0 when the member JSON has no uid.
      params.put("target_id", member.optInt("uid"));
      ApiClient.sendRequest(
          "/whmp/group.cancelAdmin", params.toString(),
          new CancelAdminCallback(this));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCanceled() {}
}
