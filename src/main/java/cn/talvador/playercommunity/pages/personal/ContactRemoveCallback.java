package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.lib.util.JsonUtils;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class ContactRemoveCallback implements ResultCallback {

    final PublicAccountInfoPage page;
    final int targetUid;

    ContactRemoveCallback(PublicAccountInfoPage publicaccountinfopage, int i) {
        page = publicaccountinfopage;
        targetUid = i;
    }

    @Override
    public void onResult(Object data, boolean isFromLocal, int ret, int errCode, String errDesc) {
        removeFromContacts((JSONObject) data, isFromLocal, ret, errCode, errDesc);
    }

    public void removeFromContacts(JSONObject jsonobject, boolean flag, int i, int j, String s) {
        // Acts only on an error-free, locally sourced list. Other results are ignored.
        if (j == 0 && flag && jsonobject != null) {
            JSONArray jsonarray = jsonobject.optJSONArray("list");
            if (jsonarray != null) {
                for (int k = 0; k < jsonarray.length(); k++) {
                    JSONObject jsonobject1 = jsonarray.optJSONObject(k);
                    // An entry must match both uid and user_type 2, so the same uid with another
                    // type stays.
                    if (jsonobject1.optInt("uid") == targetUid && jsonobject1.optInt("user_type") == 2) {
                        // Returns right after the first removal, so indexes shifted by it are
                        // never read. The list is written back under userInfo's id.
                        JsonUtils.removeFromArray(jsonarray, k);
                        ApiEndpoints.post(ApiEndpoints.friendList, jsonobject, new Object[] {
                            Integer.valueOf(page.userInfo.uid)
                        });
                        EventBus.getInstance().post(EventType.CONTACT_LIST_CHANGED, null);
                        return;
                    }
                }

            }
        }
    }
}
