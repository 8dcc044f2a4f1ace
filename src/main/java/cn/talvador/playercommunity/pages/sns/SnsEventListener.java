/*
 * Keeps the friend-status page in step with bus events. A polling result of true reloads from page
 * 1 and locates, false only redraws, and the refresh is finished either way. New statuses go to
 * the top of the list, and deleted ones are removed by statusId. Comment and thumb-up changes
 * reload from page 1, while unread-count and personal-info events refresh the message bar and user
 * header.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.pojo.SNSStatus;

class SnsEventListener implements EventListener {

		final SnsFriendStatusPage page;

		SnsEventListener(final SnsFriendStatusPage snsFriendStatusPage) {
			page = snsFriendStatusPage;
		}

		@Override
		public void onEvent(Event event) {
			switch (event.type) {
			case FINISHED_POLLING_FOR_STATUS_UPDATES:
				if (event.data instanceof Boolean) {
					if ((Boolean) event.data) {
						// Resetting pageIndex to 1 before loading makes StatusListCallback clear
						// the list instead of appending to it.
						page.pageIndex = 1;
						page.loadStatuses();
						page.locate();
					} else {
						page.adapter.notifyDataSetChanged();
					}
				}
				page.listView.finishRefresh();
				break;
			case TALVADOR_SNS_NEW_STATUS:
				if (event.data != null && event.data instanceof SNSStatus) {
					page.statuses.add(0, (SNSStatus) event.data);
					page.adapter.notifyDataSetChanged();
				}
				break;
			case TALVADOR_SNS_DELETE_STATUS:
				if (event.data != null && event.data instanceof Long) {
					final long statusId = (Long) event.data;
					// Only the first status whose id matches is removed, because the loop breaks
					// right after it.
					for (int i = 0; i < page.statuses.size(); ++i) {
						if (((SNSStatus) page.statuses.get(i)).statusId == statusId) {
							page.statuses.remove(i);
							page.adapter.notifyDataSetChanged();
							break;
						}
					}
				}
				break;
			case TALVADOR_SNS_NEW_COMMENT:
			case TALVADOR_SNS_DELETE_COMMENT:
			case TALVADOR_SNS_NEW_THUMBUP:
			case TALVADOR_SNS_DELETE_THUMBUP:
				page.pageIndex = 1;
				page.loadStatuses();
				break;
			case TALVADOR_SNS_STATUS_UNREAD_MESSAGE_COUNT_UPDATE:
				page.refreshNewMsgBar();
				break;
			case PERSONAL_INFO_CHANGED:
				page.refreshUserHeader();
				break;
			default:
				break;
			}
		}
	}
