/*
 * Handles the server reply to the request-cancel call started by GroupCancelListener. On error
 * code 0 it toasts success, posts the group-list event and opens PersonalGroupListPage; any other
 * code toasts the server's message.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.pages.personal.PersonalGroupListPage;

import org.json.JSONObject;

class GroupCancelCallback implements ResponseCallback
{
	final GroupCancelListener owner;

	GroupCancelCallback(GroupCancelListener this$1)
	{
		owner = this$1;
	}

	@Override
	public void onResult(JSONObject json, int errCode, String errMsg)
	{
		if (errCode == 0) {
			ToastUtil.show("撤销申请成功");
			// The same TALVADOR_NEW_GROUP event as creation is posted, so group lists reload after
			// a cancel too.
			EventBus.getInstance().post(EventType.TALVADOR_NEW_GROUP, (Object) null);
			owner.owner.v().a(PersonalGroupListPage.class, true);
		} else {
			ToastUtil.show(errMsg);
		}
		// The loading page shown in GroupCancelListener.onConfirmed is dismissed on both outcomes.
		LoadingPage.dismiss(owner.owner.y());
	}
}
