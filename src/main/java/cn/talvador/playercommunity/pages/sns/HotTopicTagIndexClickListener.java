/*
 * Opens the hot-topic photo viewer with the clicked view's Integer tag and the position given when
 * this listener was created.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class HotTopicTagIndexClickListener implements
		View.OnClickListener {

	final SnsHotTopicPage page;
	final int position;

	HotTopicTagIndexClickListener(final SnsHotTopicPage page, final int position) {
		this.page = page;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		page.openPhotoViewer((Integer) view.getTag(), position);
	}
}
