/*
 * Finishes a status post started by PostContentCallback. When SNSBizManager reports the action
 * done, it dismisses the loading overlay and calls a(1, true) on the owner's y().a(). It then
 * posts TALVADOR_SNS_NEW_STATUS with the status that was built before sending.
 */
package cn.talvador.playercommunity.pages.main.inner;

import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.pages.sns.SNSBizManager;
import cn.talvador.playercommunity.pojo.SNSStatus;

class PostActionListener implements SNSBizManager.OnSnsActionListener {
    final PostContentCallback postCallback;
    final SNSStatus status;

    PostActionListener(PostContentCallback postCallback, SNSStatus status) {
        this.postCallback = postCallback;
        this.status = status;
    }

    @Override
    public void onActionFinished(Object actionResult) {
        // The action result is cast and passed on, but the event carries the status given to the
        // constructor, not this one.
        SNSStatus status = (SNSStatus) actionResult;

        onStatusPosted(status);
    }

    public void onStatusPosted(SNSStatus status) {
        LoadingPage.dismiss(postCallback.owner.y());
        postCallback.owner.y().a().a(1, true);
        EventBus.getInstance().post(EventType.TALVADOR_SNS_NEW_STATUS, this.status);
    }
}
