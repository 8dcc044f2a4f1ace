/*
 * Handles the profile lookup for a mercenary's owner. It dismisses the loading dialog on every
 * result. On status 0 with a response, it opens a chat for the stored list position with the
 * returned nickname and avatar URL; otherwise it toasts the server message.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class MercenaryAvatarCallback implements ResponseCallback {
    final MercenaryListPage page;
    final int position;

    MercenaryAvatarCallback(final MercenaryListPage page, final int position) {
        this.page = page;
        this.position = position;
    }

    @Override
    public void onResult(JSONObject response, int status, String message) {
        LoadingPage.dismiss(this.page.y());
        if (status == 0 && response != null) {
            this.page.openOwnerChat(this.position, response.optString("nickname"), response.optString("avatar_url"));
        } else {
            ToastUtil.show(message);
        }
    }
}
