/*
 * Previews a status's images by passing two numbers to the page: the clicked view's Integer tag
 * and the position fixed when this listener was built, so each instance serves one position.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class FriendStatusTagIndexClickListener implements
		View.OnClickListener {

	final SnsFriendStatusPage page;
	final int position;

	FriendStatusTagIndexClickListener(final SnsFriendStatusPage page, final int position) {
		this.page = page;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		page.previewImages((Integer) view.getTag(), position);

	}
}
