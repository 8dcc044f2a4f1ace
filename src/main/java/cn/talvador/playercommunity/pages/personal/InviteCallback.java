/*
 * Share listener for friend invites that shows a toast for each outcome: a fixed text on success
 * or cancel, and the share error message on failure.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.share.ShareListener;

class InviteCallback implements ShareListener {

	final RecommendFriendPage page;

	InviteCallback(RecommendFriendPage page) {
		this.page = page;
	}

	@Override
	public void onSuccess() {
		ToastUtil.show("邀请成功");
	}

	@Override
	public void onError(int errCode, String msg) {
		ToastUtil.show(msg);
	}

	@Override
	public void onCancel() {
		ToastUtil.show("取消邀请");
	}
}
