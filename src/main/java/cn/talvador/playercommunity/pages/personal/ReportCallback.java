/*
 * Report reply handler that reaches the user info page through the confirm listener that sent the
 * request. Success posts the same blacklist event a plain blacklist posts, then dismisses loading
 * and toasts a confirmation. Failure dismisses loading and toasts the server message.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class ReportCallback implements ResponseCallback {

	final ReportConfirmListener listener;

	ReportCallback(ReportConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(JSONObject data, int status, String message) {
		if (status == 0) {
			listener.page.eventCenter.post(EventType.TALVADOR_PULL_TO_BLACKLIST, Integer.valueOf(listener.page.targetUid));
			LoadingPage.dismiss(listener.page.y());
			ToastUtil.show("举报成功");
		} else {
			LoadingPage.dismiss(listener.page.y());
			ToastUtil.show(message);
		}
	}
}
