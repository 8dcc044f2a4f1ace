/*
 * Maps a share panel selection to a share channel and runs that task with the page's shareContent
 * and the stored listener.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.legacy.common.share.ShareListener;
import cn.talvador.playercommunity.legacy.common.share.ShareManager;
import cn.talvador.playercommunity.legacy.common.share.ShareType;
import cn.talvador.playercommunity.pages.common.SharePanelPage;

class ShareSelectListener implements SharePanelPage.OnItemSelectListener {
    final MercenaryListPage page;
    final ShareListener shareListener;

    ShareSelectListener(final MercenaryListPage page, final ShareListener shareListener) {
        this.page = page;
        this.shareListener = shareListener;
    }

    /**
     * Index 0 selects QQ friends, and every other index, including unexpected ones, selects WeChat
     * friends; resId is not used.
     */
    @Override
    public void onItemSelect(int index, int resId) {
        (index == 0 ? ShareManager.getShareTask(this.page.y(), ShareType.SHARE_TYPE_QQ_FRIENDS) : ShareManager.getShareTask(this.page.y(), ShareType.SHARE_TYPE_WECHAT_FRIENDS)).execute(this.page.shareContent, this.shareListener);
    }
}
