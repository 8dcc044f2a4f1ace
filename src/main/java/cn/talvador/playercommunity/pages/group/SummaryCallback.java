/*
 * Checks the group summary entered on the shared text update page and passes it to
 * GroupInfoPage2.updateGroup as a JSON object with a single summary field.
 */
package cn.talvador.playercommunity.pages.group;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.pages.common.TextUpdateCommonPage;

import org.json.JSONException;
import org.json.JSONObject;

class SummaryCallback implements TextUpdateCommonPage.CallBackListener {
	final GroupInfoPage2 page;

	SummaryCallback(GroupInfoPage2 page) {
		this.page = page;
	}

	@Override
	public boolean doInCallBack(String editText) {
		// TextUtils.isEmpty also covers null; empty input returns false after a toast, and nothing
		// is sent.
		if (TextUtils.isEmpty(editText)) {
			ToastUtil.show("输入内容不允许为空");
			return false;
		}

		try {
			JSONObject req = new JSONObject();
			req.put("summary", editText);
			page.updateGroup(req);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// True is returned even when building the JSON failed and updateGroup was not called.
		return true;
	}
}
