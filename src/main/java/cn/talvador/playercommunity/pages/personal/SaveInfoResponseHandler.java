/*
 * Handles the reply to a PersonalInfoPage user-info save and dismisses the loading page first. On
 * success it rebuilds page.userInfo from the response, opens the level URL in a shareable browser
 * page, refreshes the level icons and posts PERSONAL_INFO_CHANGED with no payload. Failures show
 * the server message.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.pages.common.BrowserPage;

import org.json.JSONException;
import org.json.JSONObject;

class SaveInfoResponseHandler implements ResponseCallback {

    final PersonalInfoPage page;

    SaveInfoResponseHandler(PersonalInfoPage personalInfoPage) {
        this.page = personalInfoPage;
    }

    @Override
    public void onResult(JSONObject response, int status, String message) {
        LoadingPage.dismiss(page.y());
        // Status 0 with a null response takes the failure branch and shows the message.
        if (status == 0 && response != null) {
            try {
                // If parsing throws, page.userInfo keeps its previous value, and the steps below
                // still run with it.
                page.userInfo = UserInfo.login(response);
            } catch (JSONException ignored) {
            }
            new BrowserPage(page.y()).setUrl(page.userInfo.levelUrl).setWarnUntrusted(false).enableShare(true).a(null, true);
            page.showLevelIcons();
            EventBus.getInstance().post(EventType.PERSONAL_INFO_CHANGED, null);
        } else {
            ToastUtil.show(message);
        }
    }
}
