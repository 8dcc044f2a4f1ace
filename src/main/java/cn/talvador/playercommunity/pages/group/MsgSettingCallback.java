/*
 * Applies the result of a group message-receive setting request to GroupInfoPage2. On errno 0 it
 * records the new setting in the page's groupInfo JSON and its checkbox, and prefetches the
 * group's basic info. If the page has a conversation, it also queues a task through TaskExecutor
 * that saves the setting to the conversation store and asks the main page to refresh its recent
 * message list. On any other errno it shows errmsg, and the LoadingPage is dismissed after either
 * branch.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class MsgSettingCallback implements ResponseCallback {
	final GroupInfoPage2 page;
	/**
	 * The requested value: 1 shows the checkbox checked, and any other value shows it unchecked.
	 */
	final int setting;

	MsgSettingCallback(GroupInfoPage2 page, int setting) {
		this.page = page;
		this.setting = setting;
	}

	@Override
	public void onResult(JSONObject response, int errno, String errmsg) {
		if (errno == 0) {
			// Any exception in these steps is printed and the remaining steps are skipped, but the
			// LoadingPage is still dismissed below.
			try {
				page.groupInfo.put("msg_recv_setting", setting);
				page.msgReceiveCheck.setChecked(setting == 1 ? true : false);
				ApiEndpoints.prefetch(ApiEndpoints.groupBasicInfo,
						page.groupId,
						page.currentUser.uid);
				if (page.conversation != null) {
					// The task reads the checkbox when it runs rather than using setting, so a
					// setting of 2 leaves the box unchecked and is stored as 0.
					TaskExecutor.execute(new Runnable() {
						@Override
						public void run() {
							if (page.msgReceiveCheck.isChecked()) {
								page.conversation.recvMsgSetting = 1;
							}
							else {
								page.conversation.recvMsgSetting = 0;
							}
							ConversationMessageDao.setRecvMsgSetting(page.conversation);

							// update main page recent message list
							EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, true);
						}
					});
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			ToastUtil.show(errmsg);
		}

		LoadingPage.dismiss(page.y());
	}
}
