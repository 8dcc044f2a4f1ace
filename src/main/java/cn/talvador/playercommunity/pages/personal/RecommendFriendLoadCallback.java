package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class RecommendFriendLoadCallback implements ResponseCallback {

	final RecommendFriendPage page;

	RecommendFriendLoadCallback(RecommendFriendPage page) {
		this.page = page;
	}

	@Override
	public void onResult(JSONObject data, int status, String message) {
		// Builds a new user object from the response fields. mutual_follow is always set to 0, and
		// missing fields use the opt defaults instead of throwing. A failed request only closes the
		// loading view.
		if (status != 0) {
			page.showContent();
			return;
		}
		JSONObject responseobj = new JSONObject();
		try {
			responseobj.put("uid", data.optInt("uid"));
			responseobj.put("nickname", data.optString("nickname"));
			responseobj.put("avatar_url", data.optString("avatar_url"));
			responseobj.put("signature", data.optString("signature"));
			responseobj.put("mutual_follow", 0);
			page.checkRelation(responseobj);
		} catch (JSONException e) {
			e.printStackTrace();
			page.showContent();
		}
	}
}
