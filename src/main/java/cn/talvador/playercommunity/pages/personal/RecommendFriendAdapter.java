/*
 * List adapter over the page's recommendFriends: count and items come straight from that list.
 * Each row shows avatar, nickname, a source line and a follow button. The button's tag holds the
 * row position so the page's OnFollowedListener can find which friend was tapped.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.ui.ViewFinder;
import cn.talvador.playercommunity.pojo.RecommendFriend;

class RecommendFriendAdapter extends BaseAdapter {

	final RecommendFriendPage page;

	RecommendFriendAdapter(RecommendFriendPage page) {
		super();
		this.page = page;
	}

	public int getCount() {
		return page.recommendFriends.size();
	}

	public Object getItem(int i) {
		return page.recommendFriends.get(i);
	}

	/**
	 * The id is just the position.
	 */
	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View view, ViewGroup viewGroup) {
		// Reuses a recycled row when one is given and inflates a new one only otherwise.
		if (null == view) {
			view = page.y().getLayoutInflater().inflate(R.layout.talvador_page_follow_list_item, null);
		}
		ImageView avatar_iv = (ImageView) ViewFinder.findCachedView(view, R.id.iv_contact_avatar);
		TextView name_tv = (TextView) ViewFinder.findCachedView(view, R.id.tv_contact_name);
		TextView signature_tv = (TextView) ViewFinder.findCachedView(view, R.id.tv_contact_signature);
		Button button = (Button) ViewFinder.findCachedView(view, R.id.btn_follow);
		View divider = ViewFinder.findCachedView(view, R.id.view_divider);

		RecommendFriend recommendFriend = (RecommendFriend) page.recommendFriends.get(position);

		AppHelper.loadBigImage(avatar_iv, recommendFriend.avatar_url, R.drawable.user_default_avatar);
		name_tv.setText(recommendFriend.nickname);
		// Type 1 marks a friend from the phone contacts, type 2 one from a game.
		if (recommendFriend.type == 1) {
			signature_tv.setText("来自通讯录的好友");
		} else if (recommendFriend.type == 2) {
			signature_tv.setText("来自游戏的好友");
		}

		// A followed friend gets a disabled button so it can't be followed twice.
		if (recommendFriend.followed == 1) {
			button.setText("已关注");
			button.setEnabled(false);
		} else {
			button.setText("关注");
			button.setEnabled(true);
		}
		// Set on every bind because recycled rows move to new positions.
		button.setTag(Integer.valueOf(position));
		button.setOnClickListener(new RecommendFriendPage.OnFollowedListener(page));
		// The last row hides its divider; with 5 friends only position 4 does.
		if (position == page.recommendFriends.size() - 1) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
