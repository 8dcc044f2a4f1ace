/*
 * Response handler for every syncUserInfo request. Only a result code of 0 posts
 * PERSONAL_INFO_CHANGED, with a null payload, on the shared EventBus. Any other code is ignored
 * here, and the local userInfo keeps the edit.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

import org.json.JSONObject;

class PersonalInfoChangedCallback implements ResponseCallback {
    final PersonalInfoPage page;

    PersonalInfoChangedCallback(PersonalInfoPage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject response, int code, String message) {
        if (code == 0) {
            EventBus.getInstance().post(EventType.PERSONAL_INFO_CHANGED, (Object) null);
        }
    }
}
