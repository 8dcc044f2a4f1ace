/*
 * Share listener that shows a toast for each outcome: fixed text on success and on cancel, and the
 * given error message on failure.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.share.ShareListener;

class ShareResultListener2 implements ShareListener {
    final TeamEvaluationPage owner;

    ShareResultListener2(final TeamEvaluationPage owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        ToastUtil.show("分享成功");
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        ToastUtil.show(errorMessage);
    }

    @Override
    public void onCancel() {
        ToastUtil.show("分享取消");
    }
}
