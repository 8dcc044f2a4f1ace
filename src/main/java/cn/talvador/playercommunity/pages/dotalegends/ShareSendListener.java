/*
 * Holds the title, link and summary for a share. Once the user picks a share type in the share
 * panel, it builds ShareParams from them plus a fixed image and runs the share task for that type.
 * The results go to a new ShareResultListener bound to the same type.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.share.ShareManager;
import cn.talvador.playercommunity.legacy.common.share.ShareParams;
import cn.talvador.playercommunity.legacy.common.share.ShareType;
import cn.talvador.playercommunity.pages.common.SharePanelPage.OnShareTypeSelectListener;

class ShareSendListener implements OnShareTypeSelectListener {
    final DotaExpeditionPage owner;
    final String title;
    final String shareUrl;
    final String content;

    ShareSendListener(DotaExpeditionPage owner, String title, String shareUrl, String content) {
        this.owner = owner;
        this.title = title;
        this.shareUrl = shareUrl;
        this.content = content;
    }

    @Override
    public void onShareTypeSelect(ShareType shareType) {
        // Shown before the task is built, so the user gets feedback while the share is still
        // pending.
        ToastUtil.show("发起分享...");
        ShareParams params = new ShareParams();
        params.setTitle(this.title);
        params.setTargetUrl(this.shareUrl);
        params.setImageUrl("http://cdn.example/images/icon.png");
        params.setSummary(this.content);
        // The chosen type both selects the task and goes to the result listener, so the result
        // toasts match the channel actually used.
        ShareManager.getShareTask(this.owner.y(), shareType).execute(params, new ShareResultListener(this, shareType));
    }
}
