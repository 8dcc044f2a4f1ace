/*
 * Handles the reply to GroupUpdatePage's update request. On success it builds a notice alert with
 * only a confirm button, routed to GroupCreatedListener, that a touch outside can't dismiss.
 * Failures toast the server message.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class GroupUpdateCallback implements ResponseCallback
{
	final GroupUpdatePage owner;

	GroupUpdateCallback(GroupUpdatePage page)
	{
		owner = page;
	}

	@Override
	public void onResult(JSONObject json, int errCode, String errMsg)
	{
		if (errCode == 0) {
			new QuestionAlertPage(owner.y())
					.setTitle("提示")
					.hideCancelButton()
					.setTouchOutsideDismiss(false)
					.setButtonClickListener(new GroupCreatedListener(this))
					.setContent("你创建的群已提交后台审核，请耐心等待").setConfirmText("确认").w();
		} else {
			ToastUtil.show(errMsg);
		}
		// Dismisses the loading page shown by submitUpdate, whatever the outcome.
		LoadingPage.dismiss(owner.y());
	}
}
