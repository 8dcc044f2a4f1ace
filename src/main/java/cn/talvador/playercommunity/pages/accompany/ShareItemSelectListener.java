/*
 * Turns a tap in the invite share panel into a share task. The position selects QQ friends, QQ
 * zone, WeChat friends or WeChat timeline. The current user's avatar and id fill the shared link,
 * image and summary, and the result goes to ShareInviteCallback.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.share.ShareManager;
import cn.talvador.playercommunity.legacy.common.share.ShareParams;
import cn.talvador.playercommunity.legacy.common.share.ShareTask;
import cn.talvador.playercommunity.legacy.common.share.ShareType;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.pages.common.SharePanelPage;

import net.solrilor.android.lib.paginize.PageActivity;

final class ShareItemSelectListener implements SharePanelPage.OnItemSelectListener {

    final PageActivity activity;

    ShareItemSelectListener(PageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelect(int position, int drawable) {
        ShareTask task = null;
        // Positions follow the icon order in CoachHelper.showInviteShare; any other position
        // leaves task null.
        switch (position) {
            case 0:
                task = ShareManager.getShareTask(this.activity, ShareType.SHARE_TYPE_QQ_FRIENDS);
                break;
            case 1:
                task = ShareManager.getShareTask(this.activity, ShareType.SHARE_TYPE_QQ_QZONE);
                break;
            case 2:
                task = ShareManager.getShareTask(this.activity, ShareType.SHARE_TYPE_WECHAT_FRIENDS);
                break;
            case 3:
                task = ShareManager.getShareTask(this.activity, ShareType.SHARE_TYPE_WECHAT_TIMELINE);
                break;
        }

        // A null task, whether from an unmatched position or from ShareManager, skips both the
        // toast and the share.
        if (task != null) {
            ToastUtil.show("发起邀请...");

            UserInfo userInfo = TalvadorApplication.getInstance().getUserInfo();
            ShareParams shareParams = new ShareParams();
            // The avatar URL and user id are appended as raw query values, with no URL encoding.
            shareParams.setTargetUrl("http://h5.share.example/yq/index.html?t=" + userInfo.avatarUrl + "&u=" + userInfo.yyId);
            shareParams.setImageUrl(userInfo.avatarUrl);
            shareParams.setSummary("我在示例有大神和妹子免费陪撸哟~快来加我：" + userInfo.yyId);

            task.execute(shareParams, new ShareInviteCallback(this));
        }
    }
}
