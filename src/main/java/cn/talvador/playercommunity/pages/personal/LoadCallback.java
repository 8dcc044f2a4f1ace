/*
 * Reply handler for relation data: status 0 passes the payload to the page's updateRelation, and
 * any other status toasts the server message.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class LoadCallback implements ResponseCallback {

	final UserInfoPage page;

	LoadCallback(UserInfoPage page) {
		this.page = page;
	}

	@Override
	public void onResult(JSONObject data, int status, String message) {
		if (0 == status) {
			page.updateRelation(data);
		} else {
			ToastUtil.show(message);
		}
		// Outside the branch, so loading is dismissed on success and failure alike.
		LoadingPage.dismiss(page.y());
	}
}
