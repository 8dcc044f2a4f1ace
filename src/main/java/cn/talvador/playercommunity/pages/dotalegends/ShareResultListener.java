/*
 * Reports the outcome of one share task with toasts. Success shows a toast for every share type
 * but one, an error shows its message, and a cancel shows a cancel notice.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.share.ShareListener;
import cn.talvador.playercommunity.legacy.common.share.ShareType;

class ShareResultListener implements ShareListener {
    final ShareSendListener owner;
    final ShareType shareType;

    ShareResultListener(ShareSendListener owner, ShareType shareType) {
        this.owner = owner;
        this.shareType = shareType;
    }

    @Override
    public void onSuccess() {
        // The one excluded share type gets no success toast from this listener.
        if (this.shareType != ShareType.SHARE_TYPE_GAMEASY_FREINDS) {
            ToastUtil.show("分享成功");
        }

    }

    @Override
    public void onError(int code, String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onCancel() {
        ToastUtil.show("取消分享");
    }
}
