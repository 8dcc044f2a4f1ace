/*
 * Reply handler for removing a user from the blacklist. Success posts a remove-from-blacklist
 * event with the target uid. Failure toasts the server message and dismisses loading, which stays
 * showing after success.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class RemoveBlacklistCallback2 implements ResponseCallback {

	final UserInfoPage page;

	RemoveBlacklistCallback2(UserInfoPage page) {
		this.page = page;
	}

	@Override
	public void onResult(JSONObject data, int status, String msg) {
		if (status == 0) {
			page.eventCenter.post(EventType.TALVADOR_REMOVE_FROM_BLACKLIST, Integer.valueOf(page.targetUid));
		} else {
			ToastUtil.show("移出黑名单失败：" + msg);
			LoadingPage.dismiss(page.y());
		}
	}
}
