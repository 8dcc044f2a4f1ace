/*
 * Follow reply for one recommended friend. On status 0 it marks the friend followed, stores that
 * in the database and in the saved list, redraws the list and asks the page to fetch the friend's
 * user info. An exception in any of these steps, or a failed status, returns the page to its
 * content view.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.db.RecommendFriendDao;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.pojo.RecommendFriend;

import org.json.JSONObject;

class FollowRecommendCallback implements ResponseCallback {

	final RecommendFriendPage page;
	final RecommendFriend friend;

	FollowRecommendCallback(RecommendFriendPage page, RecommendFriend friend) {
		this.page = page;
		this.friend = friend;
	}

	@Override
	public void onResult(JSONObject data, int statusCode, String message) {
		if (0 == statusCode) {
			// Set in memory first so that the saved list and the redrawn row both show the friend
			// as followed.
			friend.followed = 1;
			try {
				RecommendFriendDao.updateFollowed(friend.uid, 1);
				ContactUtils.saveList("recommend_friend", page.recommendFriends);
				page.listAdapter.notifyDataSetChanged();
				page.fetchUserInfo(friend.uid);
			} catch (Exception e) {
				e.printStackTrace();
				page.showContent();
			}
		} else {
			ToastUtil.show(message);
			page.showContent();
		}
	}
}
