/*
 * Share menu handler for invites: position 0 picks QQ friends and position 1 picks QQ Zone. Either
 * one stores the channel on the page and shares the page's shareInfo through it.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.share.ShareType;

class RecommendShareMenuListener implements OptionMenuPage.OnOptionMenuItemClickListener {

	final RecommendFriendPage page;

	RecommendShareMenuListener(RecommendFriendPage page) {
		this.page = page;
	}

	@Override
	public void onOptionMenuItemClicked(int position) {
		// Shown before the switch, for every position.
		ToastUtil.show("正在打开QQ...");
		switch (position) {
			case 0:// QQ好友
				page.shareChannel = ShareType.SHARE_TYPE_QQ_FRIENDS;
				page.shareInvite(page.shareInfo, page.shareChannel);
				break;
			case 1:// QQ空间
				page.shareChannel = ShareType.SHARE_TYPE_QQ_QZONE;
				page.shareInvite(page.shareInfo, page.shareChannel);
				break;
			default:
				break;
		}
	}
}
