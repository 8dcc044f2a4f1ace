/*
 * Follow reply handler. On success it posts the follow event, the one RecommendEventListener reads
 * a uid from, carrying the page's userInfo object. On failure it toasts the message and dismisses
 * loading; after success loading stays showing here.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class FollowCallback implements ResponseCallback {

	final UserInfoPage page;

	FollowCallback(UserInfoPage page) {
		this.page = page;
	}

	@Override
	public void onResult(JSONObject data, int status, String msg) {
		if (status == 0) {
			page.eventCenter.post(EventType.TALVADOR_FOLLOW_FRIEND, page.userInfo);
		} else {
			ToastUtil.show("关注失败：" + msg);
			LoadingPage.dismiss(page.y());
		}
	}
}
