/*
 * Receives the contact list from the cache layer for ContactListPage. It clears the page's loading
 * flag and marks it loaded, then hands the "list" array to parseContacts and refreshes the
 * adapter. It finally shows the content, or the retry view when the error is non-zero.
 */
package cn.talvador.playercommunity.pages.main.inner;

import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class ContactListCallback implements ResultCallback {
    final ContactListPage owner;

    ContactListCallback(ContactListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object data, boolean fromCache, int resultCode, int errorCode, String message) {
        // The data is cast to JSONObject; any other non-null type throws ClassCastException here.
        onLoaded((JSONObject) data, fromCache, resultCode, errorCode, message);
    }

    public void onLoaded(JSONObject json, boolean fromCache, int what, int error, String message) {
        owner.loading = false;
        owner.loaded = true;

        if (error == 0) {

            JSONArray data = json.optJSONArray("list");

            // Without a "list" array the previous contacts stay and the content view is still
            // shown.
            if (data != null) {
                owner.parseContacts(data);
                Logger.debug("contact list: %d", data.length());
                owner.adapter.notifyDataSetChanged();
            }
            owner.showContent();
        } else {
            owner.showRetryError();
        }
    }
}
