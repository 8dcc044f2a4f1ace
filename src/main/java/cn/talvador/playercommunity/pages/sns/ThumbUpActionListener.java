/*
 * Handles a finished thumb-up action: the result is cast to SNSThumbUp, a new-thumb-up event is
 * posted on the bus, and the status and thumb-up are passed to the page's listener.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.pojo.SNSStatus;
import cn.talvador.playercommunity.pojo.SNSThumbUp;

class ThumbUpActionListener implements
		SNSBizManager.OnSnsActionListener {
		final CommentOrThumbUpPage page;
				final SNSStatus status;
		ThumbUpActionListener(final CommentOrThumbUpPage page, SNSStatus status) {
			this.page = page;
			this.status = status;
		}

		@Override
		public void onActionFinished(Object obj) {
			onThumbUpReceived((SNSThumbUp) obj);
		}

		public void onThumbUpReceived(SNSThumbUp thumbUp) {
			// SnsEventListener answers this event by reloading statuses from page 1.
			EventBus.getInstance().post(
					EventType.TALVADOR_SNS_NEW_THUMBUP, null);
			page.listener.onThumbUp(
					status, thumbUp);
		}
	}
