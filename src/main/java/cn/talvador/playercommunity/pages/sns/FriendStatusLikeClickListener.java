package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class FriendStatusLikeClickListener implements
		View.OnClickListener {

	final SnsFriendStatusPage page;

	FriendStatusLikeClickListener(final SnsFriendStatusPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		// The view's tag must be an Integer identifying the status whose author opens.
		page.openStatusUser((Integer) view.getTag());

	}
}
