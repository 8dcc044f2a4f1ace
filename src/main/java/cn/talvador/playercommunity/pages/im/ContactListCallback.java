/*
 * Receives the friend list fetched by ContactSelectListPage.loadContacts, from cache or from the
 * server. On errno 0 with a list array, it rebuilds page.contacts through parseContacts and hands
 * that list to the adapter.
 */
package cn.talvador.playercommunity.pages.im;

import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class ContactListCallback implements ResultCallback {
    final ContactSelectListPage page;

    ContactListCallback(ContactSelectListPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object result, boolean isFromCache, int id, int errno, String errmsg) {
        handleContactList((JSONObject) result, isFromCache, id, errno, errmsg);
    }

    public void handleContactList(JSONObject response, boolean isFromCache, int id, int errno, String errmsg) {
        // Errors and replies without a list array are dropped without a message, leaving the
        // current list unchanged.
        if (errno == 0) {
            JSONArray array = response.optJSONArray("list");
            if (array != null) {
                page.parseContacts(array);
                Logger.debug("contact list: %d", array.length());
                // Setting page.contacts replaces any search result the adapter was showing.
                page.adapter.setItems(page.contacts);
            }
        }
    }
}
