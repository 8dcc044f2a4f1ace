package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class HotTopicTagClickListener implements
		View.OnClickListener {

	final SnsHotTopicPage page;

	HotTopicTagClickListener(final SnsHotTopicPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// The view's Integer tag selects the row whose author opens.
		page.openUserPage((Integer) v.getTag());
	}
}
