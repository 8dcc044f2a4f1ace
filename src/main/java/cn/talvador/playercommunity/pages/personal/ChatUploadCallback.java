/*
 * Reply handler for the contacts upload that only logs a line when the status is 0; any other
 * status is dropped without feedback.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.legacy.lib.log.Logger;

import org.json.JSONObject;

class ChatUploadCallback implements ResponseCallback {

	final RecommendFriendPage page;

	ChatUploadCallback(RecommendFriendPage page) {
		this.page = page;
	}

	@Override
	public void onResult(JSONObject data, int status, String message) {
		if (0 == status) {
			Logger.info("通讯录上传成功！");
		}
	}
}
