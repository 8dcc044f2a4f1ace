/*
 * On click, passes the Integer tag of the clicked view to the hot-topic page's shareLink.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class HotTopicItemClickListener implements
		View.OnClickListener {

	final SnsHotTopicPage page;

	HotTopicItemClickListener(final SnsHotTopicPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.shareLink((Integer) v.getTag());
	}
}
