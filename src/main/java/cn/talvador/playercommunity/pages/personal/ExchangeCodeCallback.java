package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

/**
 * Stores the code returned by the server into the user_gift_list entry that was clicked. The next
 * bind of that row then shows the code and switches the button to copy.
 */
class ExchangeCodeCallback
    implements ResponseCallback {

    ExchangeCodeCallback(PersonalGiftPage personalgiftpage, JSONObject jsonobject) {
        page = personalgiftpage;
        gift = jsonobject;
    }

    @Override
    public void onResult(JSONObject jsonobject, int i, String s) {
        LoadingPage.dismiss(page.y());
        if (i == 0 && jsonobject != null) {
            try {
                // optString yields an empty string when the response has no code, which leaves the
                // row in its "open" state.
                gift.put("code", jsonobject.optString("code"));
                page.adapter.notifyDataSetChanged();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            ToastUtil.show(s);
        }
    }

    final JSONObject gift;
    final PersonalGiftPage page;
}
