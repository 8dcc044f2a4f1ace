/*
 * Shows the share result as a toast: a fixed text for success and for cancel, and the message
 * passed in for an error.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.share.ShareListener;

class ShareCallback implements ShareListener {
    final MercenaryListPage page;

    ShareCallback(MercenaryListPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess() {
        ToastUtil.show("发送成功");
    }

    @Override
    public void onError(int code, String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onCancel() {
        ToastUtil.show("取消发送");
    }
}
