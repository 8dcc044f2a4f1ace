/*
 * Handles the server reply to a join-group request from GroupInfoPage2: it dismisses the
 * LoadingPage, then on success disables the join button and shows a toast, and otherwise shows a
 * toast chosen by errno.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class JoinGroupCallback implements ResponseCallback {
	final GroupInfoPage2 page;

	JoinGroupCallback(GroupInfoPage2 page) {
		this.page = page;
	}

	@Override
	public void onResult(JSONObject response, int errno, String errmsg) {
		LoadingPage.dismiss(page.y());

		if (errno == 0) {
			page.joinButton.setEnabled(false);
			ToastUtil.show("加入成功");
		} else if (errno == 600007) {
			ToastUtil.show("申请成功");
		} else {
			ToastUtil.show(errmsg);
		}
	}
}
