package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.pojo.SNSStatus;

/**
 * Handles the result of posting a status from ReleaseStatusPage and closes the loading overlay
 * first.
 */
class StatusPostResultListener implements SNSBizManager.OnSnsActionListener {
    final SNSStatus status;
    final ReleaseStatusPage page;

    StatusPostResultListener(ReleaseStatusPage releasestatuspage, SNSStatus snsstatus) {
        this.page = releasestatuspage;
        this.status = snsstatus;
    }

    @Override
    public void onActionFinished(Object obj) {
        handleResult((SNSStatus) obj);
    }

    public void handleResult(SNSStatus snsstatus) {
        LoadingPage.dismiss(page.y());
        // For a public post, success is assumed and the returned status's id is not checked.
        if (page.isPublic) {
            // The status handed to the page is the one built locally, not the object returned by
            // the action.
            page.onStatusPosted(status);
            return;
        }
        // Otherwise only a positive id counts as posted; zero or negative shows the failure toast.
        if (snsstatus.statusId > 0L) {
            page.onStatusPosted(status);
            return;
        } else {
            ToastUtil.show("发送动态失败");
            return;
        }
    }
}
