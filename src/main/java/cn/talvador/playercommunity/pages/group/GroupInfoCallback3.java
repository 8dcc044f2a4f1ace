/*
 * Fills GroupUpdatePage from the group-request info reply. It stores the JSON as requestInfo,
 * loads the logo and fills the name, place and summary. It then picks the under-review or rejected
 * layout from audit_status; an error code leads to the retry view.
 */
package cn.talvador.playercommunity.pages.group;

import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

import org.json.JSONObject;

class GroupInfoCallback3 implements ResponseCallback
{
	final GroupUpdatePage owner;

	GroupInfoCallback3(GroupUpdatePage page)
	{
		owner = page;
	}

	@Override
	public void onResult(JSONObject json, int errCode, String errMsg)
	{
		if (errCode == 0) {
			// A success with a null body still shows the content, only without filling the views.
			if (json != null) {
				owner.requestInfo = json;
				AppHelper.loadSmallImage(owner.avatarView,
						json.optString("logo_url"),
						R.drawable.talvador_icon_personal_setup_group_head);

				owner.nameView.setText(json.optString("group_name"));
				owner.placeView.setText(json.optString("location_desc"));

				owner.recommendView.setText(json.optString("group_summary"));
				// optInt gives 0 when audit_status is missing, so such a reply is treated as under
				// review: save stays hidden and GroupUpdatePage.onClick blocks edits.
				if (json.optInt("audit_status") == 0) {
					owner.setRightButtonVisibility(View.GONE);
					owner.auditContentView.setVisibility(View.GONE);
					owner.alertView.setText("您提交的群组正在审核中，暂不能使用");
				} else {
					// Any non-zero status shows the save button and the server's remark, so the
					// user can edit and resubmit.
					owner.setRightButtonVisibility(View.VISIBLE);
					owner.auditContentView.setVisibility(View.VISIBLE);
					owner.alertView.setText("您提交的群组审核不通过，请点击内容修改后再提交");

					owner.auditContentView.setText(json.optString("remark"));
				}
			}
			owner.showContent();
		} else {
			owner.showRetryError();
		}
	}
}
