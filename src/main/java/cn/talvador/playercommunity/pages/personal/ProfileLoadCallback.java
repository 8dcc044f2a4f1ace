/*
 * Applies a loaded public account profile to PublicAccountInfoPage. On success with a body, the
 * JSON becomes the page's accountInfo, gets a uid key copied from its id and is bound to the
 * views. The content is then shown if it is not already visible. A null body or a nonzero errCode
 * shows the retry error instead.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileLoadCallback implements ResultCallback {

    final PublicAccountInfoPage page;

    ProfileLoadCallback(PublicAccountInfoPage infoPage) {
        page = infoPage;
    }

    @Override
    public void onResult(Object data, boolean isFromLocal, int ret, int errCode, String errDesc) {
        handleProfileResult((JSONObject) data, isFromLocal, ret, errCode, errDesc);
    }

    /**
     * Only errCode, the error code, is checked. The ret value and the local flag are ignored.
     */
    public void handleProfileResult(JSONObject data, boolean isFromLocal, int ret, int errCode, String errDesc) {
        if (errCode == 0) {
            if (data != null) {
                page.accountInfo = data;
                try {
                    // For example, id 1001 becomes uid 1001; optInt gives 0 when id is missing.
                    page.accountInfo.put("uid", data.optInt("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                page.bindAccountInfo(page.accountInfo);
                if (!page.isContentVisible()) {
                    page.showContent();
                }
            } else {
                page.showRetryError();
            }
        } else {
            page.showRetryError();
        }
    }
}
