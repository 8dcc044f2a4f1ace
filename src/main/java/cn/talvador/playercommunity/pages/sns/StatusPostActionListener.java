/*
 * Finishes a status post started by StatusPostCallBack: hides the loading page, reloads the
 * topic's list from page 1 when the result has a server statusId, and posts
 * TALVADOR_SNS_NEW_STATUS with the locally built status.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.pojo.SNSStatus;

class StatusPostActionListener implements SNSBizManager.OnSnsActionListener {
    final SNSStatus status;
    final StatusPostCallBack callBack;

    StatusPostActionListener(StatusPostCallBack postCallBack, SNSStatus builtStatus) {
        this.callBack = postCallBack;
        this.status = builtStatus;
    }

    @Override
    public void onActionFinished(Object result) {
        // The result must be an SNSStatus; any other type fails the cast.
        handleResult((SNSStatus) result);
    }

    public void handleResult(SNSStatus result) {
        LoadingPage.dismiss(callBack.page.y());
        // A statusId of 0 or less leaves the list as it is; the event is posted either way.
        if (result.statusId > 0L) {
            callBack.page.setCurrentPage(1);
            callBack.page.getListView().startRefresh(null);
        }
        callBack.page.y().a().a(1, true);
        EventBus.getInstance().post(EventType.TALVADOR_SNS_NEW_STATUS, status);
    }
}
