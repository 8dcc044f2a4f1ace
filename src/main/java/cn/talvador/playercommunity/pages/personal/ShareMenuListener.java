/*
 * Option menu handler on the recommend-friend page. Index 0 picks the WeChat friends share type
 * and index 1 picks the WeChat timeline. The choice is stored in page.shareChannel and passed to
 * shareInvite together with page.shareInfo. The toast is shown before the switch, so it appears
 * for any index.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.page.OptionMenuPage.OnOptionMenuItemClickListener;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.share.ShareType;

class ShareMenuListener implements OnOptionMenuItemClickListener {

    final RecommendFriendPage page;

    ShareMenuListener(RecommendFriendPage recommendfriendpage) {
        page = recommendfriendpage;
    }

    @Override
    public void onOptionMenuItemClicked(int i) {
        ToastUtil.show("\u6B63\u5728\u6253\u5F00\u5FAE\u4FE1...");
        switch (i) {
        default:
            break;

        case 0:
            page.shareChannel = ShareType.SHARE_TYPE_WECHAT_FRIENDS;
            page.shareInvite(page.shareInfo, page.shareChannel);
            break;

        case 1:
            page.shareChannel = ShareType.SHARE_TYPE_WECHAT_TIMELINE;
            page.shareInvite(page.shareInfo, page.shareChannel);
            break;
        }
    }
}
