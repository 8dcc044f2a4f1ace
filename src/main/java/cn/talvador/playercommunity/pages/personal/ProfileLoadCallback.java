package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileLoadCallback implements ResultCallback {

    final PublicAccountInfoPage page;

    ProfileLoadCallback(PublicAccountInfoPage publicaccountinfopage) {
        page = publicaccountinfopage;
    }

    @Override
    public void onResult(Object data, boolean isFromLocal, int ret, int errCode, String errDesc) {
        handleProfileResult((JSONObject) data, isFromLocal, ret, errCode, errDesc);
    }

    /**
     * Only j, the error code, is checked. The ret value and the local flag are ignored.
     */
    public void handleProfileResult(JSONObject jsonobject, boolean flag, int i, int j, String s) {
        if (j == 0) {
            if (jsonobject != null) {
                page.accountInfo = jsonobject;
                try {
                    // The response object itself becomes accountInfo, so this edits it. A missing
                    // "id" stores 0 as uid.
                    page.accountInfo.put("uid", jsonobject.optInt("id"));
                } catch (JSONException jsonexception) {
                    jsonexception.printStackTrace();
                }
                page.bindAccountInfo(page.accountInfo);
                // This guard keeps a repeated result from showing content again.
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
