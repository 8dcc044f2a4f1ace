/*
 * Handles the response to a lineup share request. It closes the loading page first. On success it
 * opens the share panel with the returned share_url and fixed texts, and on failure it shows the
 * message as a toast.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class HeroShareCallback implements ResponseCallback {
    final DotaExpeditionPage owner;

    HeroShareCallback(DotaExpeditionPage owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(JSONObject response, int code, String message) {
        // Dismissed before the branch so the loading page closes on both success and failure.
        LoadingPage.dismiss(this.owner.y());
        if (code == 0 && response != null) {
            this.owner.showSharePanel("刀塔阵容指点分享", response.optString("share_url"), "分享求指点", "我分享了一个阵容，大家帮忙指点一下吧");
        } else {
            ToastUtil.show(message);
        }

    }
}
