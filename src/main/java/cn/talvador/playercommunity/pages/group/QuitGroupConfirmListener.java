/*
 * Confirm handler of the quit dialog. It posts the group id and own uid to the quit endpoint and
 * lets QuitGroupCallback2 clean up after the reply; cancel does nothing.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.QuestionAlertPage.OnButtonClickListener;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONException;
import org.json.JSONObject;

class QuitGroupConfirmListener
    implements OnButtonClickListener
{

    @Override
    public void onConfirmed()
    {
        // Shown before the request and dismissed in QuitGroupCallback2 once the reply arrives.
        LoadingPage.show(page.y());
        JSONObject params = new JSONObject();
        try
        {
            params.put("group_id", page.groupId);
            params.put("uid", page.selfInfo.uid);
        }
        catch (JSONException e)
        {
            LoadingPage.dismiss(page.y());
            e.printStackTrace();
        }
        ApiClient.sendRequest("/whmp/group.quit", params.toString(), new QuitGroupCallback2(this));
    }

    @Override
    public void onCanceled()
    {
    }

    final GroupInfoPage page;

    QuitGroupConfirmListener(GroupInfoPage page)
    {
        this.page = page;
    }
}
