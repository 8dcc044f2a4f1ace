/*
 * Handles the reply to CreateGroupPage's submit. On success it builds a notice alert whose only
 * button goes to GroupCreateConfirmListener and which a touch outside can't dismiss; otherwise it
 * toasts the server message.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class GroupSubmitCallback implements ResponseCallback
{
	final CreateGroupPage owner;

	GroupSubmitCallback(CreateGroupPage page)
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
					.setButtonClickListener(new GroupCreateConfirmListener(this))
					.setContent("你创建的群已提交后台审核，请耐心等待").setConfirmText("确认").w();
		} else {
			ToastUtil.show(errMsg);
		}
		// The loading page is dismissed on both paths, after the alert is built.
		LoadingPage.dismiss(owner.y());
	}
}
