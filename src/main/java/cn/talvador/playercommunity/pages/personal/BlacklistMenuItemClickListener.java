/*
 * Acts on the option picked in the blacklist long-press menu. Index 0 opens the chosen user's
 * profile, and index 1 asks the server to remove that user from the current user's blacklist. It
 * reaches the page through the long-click listener that created it. It passes itself to
 * RemoveBlacklistCallback so the response can find both the page and the user.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

class BlacklistMenuItemClickListener
    implements OptionMenuPage.OnOptionMenuItemClickListener {

    @Override
    public void onOptionMenuItemClicked(int index) {
        switch (index) {
            case 0:
                (new UserInfoPage(menu.page.y())).setTargetUser(user.optInt("uid"), user.optString("nickname")).a(null, true);
                break;
            case 1: {
                JSONObject params = new JSONObject();
                try {
                    params.put("uid", menu.page.userInfo.uid);
                    params.put("target_uid", user.optInt("uid"));
                }
                catch (JSONException e) {
                    // If a put throws, the exception is only logged and the request still goes out
                    // with the keys added before it.
                    e.printStackTrace();
                }
                // The page's B() in RemoveBlacklistCallback closes this.
                AppHelper.showLoading(menu.page.y(), "\u8BF7\u7A0D\u5019...");
                ApiClient.sendRequest("/whmp/blacklist.delete", params.toString(), new RemoveBlacklistCallback(this));
                break;
            }
            // Any other index is ignored.
            default:
                break;
        }
    }

    final BlacklistItemLongClickListener menu;
    final JSONObject user;

    BlacklistMenuItemClickListener(BlacklistItemLongClickListener longClickListener, JSONObject item) {
        menu = longClickListener;
        user = item;
    }
}
