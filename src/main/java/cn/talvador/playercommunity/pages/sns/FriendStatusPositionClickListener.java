/*
 * On click, opens status detail for the Integer held in the clicked view's tag, just as
 * FriendStatusMenuClickListener does.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class FriendStatusPositionClickListener implements
		View.OnClickListener {

	final SnsFriendStatusPage page;

	FriendStatusPositionClickListener(final SnsFriendStatusPage page) {

		this.page = page;
	}

	@Override
	public void onClick(View view) {
			page.openStatusDetail((Integer) view.getTag());
	}
}
