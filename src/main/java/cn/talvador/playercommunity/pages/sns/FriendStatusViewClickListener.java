/*
 * Forwards a click to the page's showCommentMenu, handing over the clicked view itself; no tag is
 * read here.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class FriendStatusViewClickListener implements
		View.OnClickListener {


	final SnsFriendStatusPage page;

	FriendStatusViewClickListener(final SnsFriendStatusPage page) {
		this.page = page;
	}

	@Override
	public void onClick(final View view) {
		page.showCommentMenu(view);
	}
}
