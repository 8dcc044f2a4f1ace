/*
 * Unfollow reply handler. Success posts an unfollow event carrying the target uid as an Integer,
 * which RecommendEventListener unboxes. Failure toasts the server message and dismisses loading;
 * after success loading stays showing here.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class UnfollowCallback implements ResponseCallback {

	final UserInfoPage page;

	UnfollowCallback(UserInfoPage page) {
		this.page = page;
	}

	@Override
	public void onResult(JSONObject data, int status, String msg) {
		if (status == 0) {
			page.eventCenter.post(EventType.TALVADOR_UNFOLLOW_FRIEND, Integer.valueOf(page.targetUid));
		} else {
			ToastUtil.show("取消关注失败：" + msg);
			LoadingPage.dismiss(page.y());
		}
	}
}
