/*
 * Keeps the recommended friend list in step with app events. Follow and unfollow events find the
 * matching friend by uid, set its followed flag, write it to the database and the saved list, and
 * redraw. The list event reloads the saved list into the page. The adapter reads
 * page.recommendFriends directly, so changes here show on the next redraw.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;

import cn.talvador.playercommunity.common.db.RecommendFriendDao;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.pojo.RecommendFriend;

import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

class RecommendEventListener implements EventListener {

	final RecommendFriendPage page;

	RecommendEventListener(RecommendFriendPage page) {
		this.page = page;
	}

	@Override
	public void onEvent(Event event) {
		switch (event.type) {
			case TALVADOR_FOLLOW_FRIEND:
				// Follow events carry a JSON object. optInt gives 0 when uid is missing, which
				// then matches no friend unless one has uid 0.
				JSONObject jsonObject = (JSONObject) event.data;
				int uid = jsonObject.optInt("uid");
				for (int i = 0; i < page.recommendFriends.size(); i++) {
					RecommendFriend friend = (RecommendFriend) page.recommendFriends.get(i);
					if (uid == friend.uid) {
						try {
							friend.followed = 1;
							RecommendFriendDao.updateFollowed(friend.uid, 1);
							ContactUtils.saveList("recommend_friend", page.recommendFriends);
							page.listAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Stops at the first match; an error while saving is printed and the loop
						// still ends.
						break;
					}
				}
				break;
			case TALVADOR_UNFOLLOW_FRIEND:
				// Unfollow events carry the uid as an Integer, unboxed here.
				int _uid = (Integer) event.data;
				for (int i = 0; i < page.recommendFriends.size(); i++) {
					RecommendFriend friend = (RecommendFriend) page.recommendFriends.get(i);
					if (_uid == friend.uid) {
						try {
							friend.followed = 0;
							RecommendFriendDao.updateFollowed(friend.uid, 0);
							ContactUtils.saveList("recommend_friend", page.recommendFriends);
							page.listAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
				break;
			case TALVADOR_RECOMMEND_FRIEND_LIST:
				List list = ContactUtils.loadList("recommend_friend", (PageActivity) null);
				if (null != list && list.size() > 0) {
					// Clear and addAll replace the contents in place, because the adapter reads
					// this same list object.
					page.recommendFriends.clear();
					page.recommendFriends.addAll(list);
					page.listAdapter.notifyDataSetChanged();
					page.recommendLayout.setVisibility(View.VISIBLE);
				} else {
					// An empty or missing saved list hides the section but leaves the current
					// items untouched.
					page.recommendLayout.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}
}
