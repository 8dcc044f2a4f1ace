/*
 * Reply handler for role data. A status of 0 hands the payload to the page's refreshRoleData. Any
 * other status dismisses the loading page and toasts the server message; on success loading is not
 * dismissed here.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class DataLoadCallback implements ResponseCallback {

	final UserInfoPage page;

	DataLoadCallback(UserInfoPage page) {
		this.page = page;
	}

	@Override
	public void onResult(JSONObject data, int status, String message) {
		if (0 == status) {
			page.refreshRoleData(data);
		} else {
			LoadingPage.dismiss(page.y());
			ToastUtil.show(message);
		}
	}
}
