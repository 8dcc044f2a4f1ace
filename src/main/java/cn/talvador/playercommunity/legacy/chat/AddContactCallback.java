/*
 * Adds one contact object to a cached friend list when it is not already there. onResult casts the
 * result to JSONObject and passes it to handleContactList. That method scans the "list" array by
 * "uid" and creates the array when it is missing. If the contact is absent, it appends it, posts
 * CONTACT_LIST_CHANGED and writes the edited object back through ApiEndpoints.post under the
 * current user's uid.
 */
package cn.talvador.playercommunity.legacy.chat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

/**
 * Handles result of contact list add operation
 */
class AddContactCallback implements ResultCallback {
    final ChatMessageHandler manager;
    /**
     * Contact object to append; its "uid" is compared with the "uid" of each list entry.
     */
    final JSONObject contact;

    AddContactCallback(ChatMessageHandler handler, JSONObject contactData) {
        this.manager = handler;
        this.contact = contactData;
    }

    @Override
    public void onResult(Object result, boolean isFromCache, int id, int errCode, String errMsg) {
        this.handleContactList((JSONObject) result, isFromCache, id, errCode, errMsg);
    }

    public void handleContactList(JSONObject result, boolean fromCache, int requestId, int errCode, String errMsg) {
        // Only a successful result that came from the cache is edited; network results, errors and
        // a null result are ignored.
        if (errCode != 0 || !fromCache || result == null) {
            return;
        }

        JSONArray contactList = result.optJSONArray("list");
        boolean found;
        if (contactList != null) {
            // Check if the contact already exists
            int targetUid = this.contact.optInt("uid");
            found = false;
            for (int i = 0; i < contactList.length(); i++) {
                JSONObject item = contactList.optJSONObject(i);
                // Null entries are skipped; a missing "uid" reads as 0 on both sides, so a contact
                // without a uid matches any entry without one.
                if (item != null && item.optInt("uid") == targetUid) {
                    found = true;
                    break;
                }
            }
        }
        else {
            contactList = new JSONArray();
            found = false;
            // The new array is attached to result before the append, so the later put also lands
            // in result and the post below writes it.
            try {
                result.put("list", contactList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A duplicate uid leaves the list, the event and the cache untouched.
        if (!found) {
            contactList.put(this.contact);
            EventBus.getInstance().post(EventType.CONTACT_LIST_CHANGED, null);
            ApiEndpoints.post(ApiEndpoints.friendList, result, this.manager.userSettings.uid);
        }
    }
}
