/*
 * Runs when the user confirms removing a group member. It holds the page, the member's JSON, a
 * checkbox and the row position, and sends a group.deleteMember request. It hands itself to
 * DeleteMemberCallback, which reads those same fields back to update the lists.
 */
package cn.talvador.playercommunity.pages.group;

import android.widget.CheckBox;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteMemberConfirmListener implements QuestionAlertPage.OnButtonClickListener {
    final GroupMemberPage page;
    final JSONObject member;
    final CheckBox checkBox;
    final int position;

    DeleteMemberConfirmListener(GroupMemberPage page, JSONObject member, CheckBox checkBox, int position) {
        this.page = page;
        this.member = member;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public void onConfirmed() {
        try {
            JSONObject param = new JSONObject();
            param.put("group_id", page.groupId);
            param.put("uid", page.userInfo.uid);
            param.put("target_id", member.optInt("uid"));
            // The checkbox is read when confirm is pressed, so its state at that moment decides
            // whether 1 or 0 is sent.
            param.put("add_to_black_list", checkBox.isChecked() ? 1 : 0);
            ApiClient.sendRequest("/whmp/group.deleteMember",
                    param.toString(), new DeleteMemberCallback(this));
        } catch (JSONException e) {
            // If building the JSON fails, no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onCanceled() {
    }
}
