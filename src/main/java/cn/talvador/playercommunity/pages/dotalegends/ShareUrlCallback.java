/*
 * Handles the share-link request for a team evaluation page. A response whose timestamp no longer
 * matches lastRequestTime is out of date: it shows no toast and leaves the loading dialog alone,
 * yet a valid URL is still stored. A current response dismisses the dialog and then either toasts
 * the failure or shares the team.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class ShareUrlCallback implements ResponseCallback {
    final TeamEvaluationPage owner;
    final long requestTime;

    ShareUrlCallback(final TeamEvaluationPage owner, final long requestTime) {
        this.owner = owner;
        this.requestTime = requestTime;
    }

    @Override
    public void onResult(JSONObject response, int status, String message) {
        boolean outOfDate;
        if (this.requestTime != this.owner.lastRequestTime) {
            outOfDate = true;
        } else  {
            outOfDate = false;
        }
        String url;
        // A non-empty message counts as failure whatever the response body holds.
        if (!TextUtils.isEmpty(message)) {
            if (!outOfDate) {
                LoadingPage.dismiss(this.owner.y());
                ToastUtil.show(message);
                return;
            }
            return;
        }
        url = response.optString("share_url", "");
        if (TextUtils.isEmpty(url)) {
            if (!outOfDate) {
                LoadingPage.dismiss(this.owner.y());
                ToastUtil.show("生成分享链接失败，请重试");
                return;
            }
            return;
        }
        // teamLoaded is reset and the link is stored before the out-of-date check, so a late link
        // still replaces shareLink.
        this.owner.teamLoaded = false;
        this.owner.shareLink = url;
        if (!outOfDate) {
            LoadingPage.dismiss(this.owner.y());
            this.owner.shareTeam();
        }
    }
}
