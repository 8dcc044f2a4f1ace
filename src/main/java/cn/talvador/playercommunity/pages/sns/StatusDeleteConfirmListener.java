/*
 * On confirm, removes a status and tells other lists about it. The id is read first, SNSBizManager
 * removes the status, the page drops it from its list and redraws, and a delete event carrying the
 * id is posted on the bus. Cancel does nothing.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.pojo.SNSStatus;

class StatusDeleteConfirmListener implements
		QuestionAlertPage.OnButtonClickListener {
		final SnsFriendStatusPage page;
				final SNSStatus status;
		StatusDeleteConfirmListener(final SnsFriendStatusPage page, final SNSStatus status) {
			this.page = page;
			this.status = status;
		}
		@Override
		public void onConfirmed() {
			final long statusId = status.statusId;
			SNSBizManager.removeStatus(status);
			page.statuses.remove(status);
			// SnsEventListener instances receive the event and remove the status with that id; on
			// this page it is already gone, so the search finds nothing.
			page.adapter.notifyDataSetChanged();
			// 通知其他状态列表
			EventBus.getInstance().post(
					EventType.TALVADOR_SNS_DELETE_STATUS, statusId);
		}
		@Override
		public void onCanceled() {
		}
	}
