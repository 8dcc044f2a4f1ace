/*
 * Maps a clicked menu entry to a page action by comparing its label: unfollow, blacklist, or the
 * report dialog, which both report labels share.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.page.MenuPage;

class MenuItemListener implements MenuPage.OnMenuItemClickListener {

	final UserInfoPage page;

	MenuItemListener(UserInfoPage page) {
		this.page = page;
	}

	@Override
	public void onMenuItemClicked(int i) {
		// Indices past the end of menuItems are ignored.
		if (page.menuItems.length > i) {
			String item = page.menuItems[i];
			if (item.equals("取消关注")) {
				page.unfollow();
			} else if (item.equals("拉黑")) {
				page.blacklistUser();
			} else if (item.equals("拉黑并举报")) {
				page.showReportDialog();
			} else if (item.equals("举报")) {
				page.showReportDialog();
			}
		}
	}
}
