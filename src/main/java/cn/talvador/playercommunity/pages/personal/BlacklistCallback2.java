/*
 * Handles the reply to a blacklist request. On success it posts a blacklist event carrying the
 * target uid on the page's event center. On failure it shows the server message in a toast and
 * dismisses the loading page.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class BlacklistCallback2 implements ResponseCallback {

	final UserInfoPage page;

	BlacklistCallback2(UserInfoPage page) {
		this.page = page;
	}
	@Override
	public void onResult(JSONObject data, int status, String msg) {
		if (status == 0) {
			page.eventCenter.post(EventType.TALVADOR_PULL_TO_BLACKLIST, Integer.valueOf(page.targetUid));
		} else {
			ToastUtil.show("拉黑失败：" + msg);
			// The loading page is dismissed here only on failure; on success this callback leaves
			// it showing.
			LoadingPage.dismiss(page.y());
		}
	}
}
