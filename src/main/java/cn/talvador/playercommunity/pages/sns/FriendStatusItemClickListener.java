/*
 * Asks the page to confirm deleting a status, identified by the Integer stored as the clicked
 * view's tag.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class FriendStatusItemClickListener implements
		View.OnClickListener {

	final SnsFriendStatusPage page;
	FriendStatusItemClickListener(final SnsFriendStatusPage page) {
		this.page = page;
	}
	@Override
	public void onClick(View view) {
		page.confirmDeleteStatus((Integer) view.getTag());

	}
}
