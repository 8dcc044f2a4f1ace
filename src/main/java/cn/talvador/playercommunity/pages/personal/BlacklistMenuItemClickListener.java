package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Menu indices follow the order of addItem calls in BlacklistItemLongClickListener: 0 opens the
 * profile, 1 removes from the blacklist.
 */
class BlacklistMenuItemClickListener
    implements OptionMenuPage.OnOptionMenuItemClickListener {

    @Override
    public void onOptionMenuItemClicked(int i) {
        switch (i) {
            case 0:
                (new UserInfoPage(menu.page.y())).setTargetUser(user.optInt("uid"), user.optString("nickname")).a(null, true);
                break;
            case 1: {
                JSONObject jsonobject = new JSONObject();
                try {
                    jsonobject.put("uid", menu.page.userInfo.uid);
                    jsonobject.put("target_uid", user.optInt("uid"));
                }
                catch (JSONException jsonexception) {
                    jsonexception.printStackTrace();
                }
                // The page's B() in RemoveBlacklistCallback closes this.
                AppHelper.showLoading(menu.page.y(), "\u8BF7\u7A0D\u5019...");
                ApiClient.sendRequest("/whmp/blacklist.delete", jsonobject.toString(), new RemoveBlacklistCallback(this));
                break;
            }
            default:
                break;
        }
    }

    final BlacklistItemLongClickListener menu;
    final JSONObject user;

    BlacklistMenuItemClickListener(BlacklistItemLongClickListener blacklistitemlongclicklistener, JSONObject jsonobject) {
        menu = blacklistitemlongclicklistener;
        user = jsonobject;
    }
}
