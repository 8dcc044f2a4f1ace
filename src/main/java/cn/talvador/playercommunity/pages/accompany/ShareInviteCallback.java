/*
 * Reports the outcome of an invite share with a toast. Success and cancel show fixed texts, and an
 * error shows the message passed by the share task.
 */
package cn.talvador.playercommunity.pages.accompany;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.share.ShareListener;

class ShareInviteCallback implements ShareListener {

    final ShareItemSelectListener listener;

    ShareInviteCallback(ShareItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        ToastUtil.show("邀请成功");
    }

    @Override
    public void onError(int errorCode, String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onCancel() {
        ToastUtil.show("取消邀请");
    }
}
