/*
 * Ends a status post from ReleaseStatusPage: hides the loading page, then either calls
 * onStatusPosted with the locally built status or shows a fixed toast message.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.pojo.SNSStatus;

class StatusPostResultListener implements SNSBizManager.OnSnsActionListener {
    final SNSStatus status;
    final ReleaseStatusPage page;

    StatusPostResultListener(ReleaseStatusPage releasePage, SNSStatus builtStatus) {
        this.page = releasePage;
        this.status = builtStatus;
    }

    @Override
    public void onActionFinished(Object result) {
        handleResult((SNSStatus) result);
    }

    public void handleResult(SNSStatus result) {
        LoadingPage.dismiss(page.y());
        // A public page counts the post as done whatever the result; otherwise a statusId above 0
        // is needed.
        if (page.isPublic) {
            page.onStatusPosted(status);
            return;
        }
        if (result.statusId > 0L) {
            page.onStatusPosted(status);
            return;
        } else {
            ToastUtil.show("发送动态失败");
            return;
        }
    }
}
