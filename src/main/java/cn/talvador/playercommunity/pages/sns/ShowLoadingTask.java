/*
 * When run, calls LoadingPage.dismiss with the page's y() value, removing the loading page.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

class ShowLoadingTask implements Runnable {
		final SnsFriendStatusPage page;

		ShowLoadingTask(final SnsFriendStatusPage page) {
			this.page = page;
		}

		@Override
		public void run() {
			LoadingPage.dismiss(page.y());
		}

	}
