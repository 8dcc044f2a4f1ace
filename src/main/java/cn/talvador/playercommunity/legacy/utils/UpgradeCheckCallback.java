/*
 * Handles the checkUpgrade response. It always dismisses the loading page first. When errno is 0,
 * it opens the upgrade dialog or, if asked, shows a toast that the app is current. Any non-zero
 * errno shows the server's message.
 */
package cn.talvador.playercommunity.legacy.utils;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

final class UpgradeCheckCallback implements ResponseCallback {
    final PageActivity activity;
    final boolean showLatestToast;

    UpgradeCheckCallback(PageActivity activity, boolean showLatestToast) {
        this.activity = activity;
        this.showLatestToast = showLatestToast;
    }

    @Override
    public void onResult(JSONObject result, int errno, String errmsg) {
        LoadingPage.dismiss(activity);
        if (errno == 0) {
            if (result.optBoolean("need_upgrade")) {
                // The dialog text is the upgrade notes, a blank line, then a version line and a
                // formatted package size line. A missing field becomes an empty string or 0
                // through the opt* defaults.
                StringBuilder sb = new StringBuilder(result.optString("upgrade_info")).append("\n\n");
                sb.append("版本:").append(result.optString("new_version_name")).append('\n');
                sb.append("大小:").append(DensityUtils.formatSize(result.optInt("package_size")));
                AppHelper.showUpgradeDialog(activity, result.optString("download_url"), sb.toString());
            } else if (showLatestToast) {
                ToastUtil.show("当前已经是最新版本");
            }
        } else {
            ToastUtil.show(errmsg);
        }
    }
}
