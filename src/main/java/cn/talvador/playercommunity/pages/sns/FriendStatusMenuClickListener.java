/*
 * Opens a status's detail through the page, using the Integer the clicked view carries as its tag.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class FriendStatusMenuClickListener implements
		View.OnClickListener {

	final SnsFriendStatusPage page;


	FriendStatusMenuClickListener(final SnsFriendStatusPage page) {
		this.page = page;
	}


	@Override
	public void onClick(View view) {
		page.openStatusDetail((Integer) view.getTag());
	}
}
