/*
 * On click, opens a photo on the hot-topic page, chosen by the Integer tag of the clicked view.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class HotTopicPositionClickListener implements
		View.OnClickListener {

	final SnsHotTopicPage page;

	HotTopicPositionClickListener(final SnsHotTopicPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.openPhoto((Integer) view.getTag());
	}
}
