/*
 * Handles the confirm dialog for deleting the status shown on a detail page. Confirming removes
 * the status through SNSBizManager and posts a delete event carrying its id; cancelling does
 * nothing.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

class DeleteConfirmListener implements QuestionAlertPage.OnButtonClickListener {
	final SnsStatusDetailPage page;
	DeleteConfirmListener(SnsStatusDetailPage param0) {
		page = param0;
	}
	
	@Override
	public void onConfirmed() {
        // The id is read before removeStatus runs and is boxed as a Long for the event payload.
        long statusId = page.status.statusId;
        SNSBizManager.removeStatus(page.status);
        EventBus.getInstance().post(EventType.TALVADOR_SNS_DELETE_STATUS, Long.valueOf(statusId));
        page.v().b(true);
	}

	@Override
	public void onCanceled() {
	}
}
