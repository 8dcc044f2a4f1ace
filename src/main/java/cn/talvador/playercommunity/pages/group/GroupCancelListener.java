/*
 * Confirm handler for the undo-application alert on GroupUpdatePage. It shows a loading page and
 * posts a cancel request whose id is the request_id of the page's requestInfo, and
 * GroupCancelCallback handles the reply.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONException;
import org.json.JSONObject;

class GroupCancelListener implements QuestionAlertPage.OnButtonClickListener
{
	final GroupUpdatePage owner;

	GroupCancelListener(GroupUpdatePage page)
	{
		owner = page;
	}

	@Override
	public void onConfirmed()
	{
		try
		{
			LoadingPage.show(owner
					.y());
			JSONObject json = new JSONObject();
			// With no requestInfo yet, the body goes out as an empty object; optLong yields 0 if
			// request_id is absent.
			if (owner.requestInfo != null) {
				json.put("id",
						owner
								.requestInfo.optLong("request_id"));
			}
			ApiClient.sendRequest(
					"/whmp/group.requestCancel",
					json.toString(),
					new GroupCancelCallback(this));
		} catch (JSONException e) {
			// Only a JSON failure reaches here, before any request is sent, so no callback will
			// close the loading page.
			LoadingPage.dismiss(owner.y());
			e.printStackTrace();
		}
	}

	@Override
	public void onCanceled()
	{
	}
}
