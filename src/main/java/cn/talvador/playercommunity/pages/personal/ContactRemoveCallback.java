/*
 * Handles a cached contact-list result by removing one contact from it. When the data came from
 * local storage with errCode 0, it searches the list array for the first entry whose uid matches
 * targetUid and whose user_type is 2. It removes that entry, posts the shortened object back to
 * the friendList endpoint and posts CONTACT_LIST_CHANGED. onResult only casts the data and hands
 * it to removeFromContacts, so both entry points act the same. A remote or failed result, a null
 * body or a missing list changes nothing.
 */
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

    ContactRemoveCallback(PublicAccountInfoPage infoPage, int uid) {
        page = infoPage;
        targetUid = uid;
    }

    @Override
    public void onResult(Object data, boolean isFromLocal, int ret, int errCode, String errDesc) {
        removeFromContacts((JSONObject) data, isFromLocal, ret, errCode, errDesc);
    }

    public void removeFromContacts(JSONObject data, boolean isFromLocal, int ret, int errCode, String errDesc) {
        if (errCode == 0 && isFromLocal && data != null) {
            JSONArray list = data.optJSONArray("list");
            if (list != null) {
                for (int k = 0; k < list.length(); k++) {
                    JSONObject contact = list.optJSONObject(k);
                    // Both fields must match. For example, uid 42 with user_type 1 is kept, and
                    // only the first uid 42 entry with user_type 2 is removed.
                    if (contact.optInt("uid") == targetUid && contact.optInt("user_type") == 2) {
                        // Returns right after the first removal, so indexes shifted by it are
                        // never read. The list is written back under userInfo's id.
                        JsonUtils.removeFromArray(list, k);
                        ApiEndpoints.post(ApiEndpoints.friendList, data, new Object[] {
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
