/*
 * Option menu handler where position 0 blacklists the user and position 1 opens the report dialog;
 * other positions do nothing.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.page.OptionMenuPage;

class OptionMenuListener implements OptionMenuPage.OnOptionMenuItemClickListener {

	final UserInfoPage page;

	OptionMenuListener(UserInfoPage page) {
		this.page = page;
	}

	@Override
	public void onOptionMenuItemClicked(int position) {
		switch (position) {
			case 0:
				page.blacklistUser();
				break;
			case 1:
				page.showReportDialog();
				break;
			default:
				break;
		}

	}
}
